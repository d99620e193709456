/*
 * Runs a step-by-step tutorial overlay that covers the whole screen above the game scene. showStep
 * looks up a step's metadata by id and hides or disposes the previous step's page. It then shows
 * one of several lazily built pages (static portrait, full body, half body, or head with a
 * highlighted cutout), or no page for hidden steps, and finally runs any game action tied to the
 * step's tag. Steps advance through goNext, which is called by taps after a short guard delay, by
 * button clicks, by game events, or by timers that onResize ticks. A step id of 0, or an id with
 * no metadata, ends the guide and disposes the panel.
 */
package unnamed;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntMap;
import com.ui.ButtonWidget;
import com.ui.ActionQueue;
import com.ui.GeometryUtils;
import com.ui.SpriteWidget;
import com.ui.TouchListener;
import com.ui.TouchPointer;
import com.ui.UiActor;
import com.ui.UiScreen;
import com.ui.WrappedLabel;
import com.snail.merge.space.EventName;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.GuideTag;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.Player;

public class GuideStepPanel extends UiActor implements TouchListener {

    /**
     * Holds the two dispose callbacks built in bindTapAction, so that each lambda can refer to the
     * other even though neither exists when the first is written.
     */
    static class ActionHolder {
        DisposeListener showAction;
        DisposeListener cleanupAction;
    }

    private Player player;
    private JsonMeta.GuideStepMeta stepMeta;
    private IntMap<JsonMeta.GuideStepMeta> stepMetas;
    private ViewConfig gameState;
    private MainGameScene spaceScene;
    private int stepId;
    /**
     * Step timers, including the 0.5 s "InvalidTouch" guard and delayed goNext calls; it only
     * advances when onResize feeds it a time delta.
     */
    private ActionQueue timer = new ActionQueue();
    private WrappedLabel titleLabel;
    /**
     * When true, any touch advances the step once the "InvalidTouch" guard timer has run out; it
     * is reset at the start of every showStep.
     */
    private boolean autoAdvance;
    /**
     * Cutout area in panel coordinates; touches inside it are reported as unhandled and can fire
     * onMaskTap. Null means the whole screen is blocked.
     */
    private Rectangle maskRect;
    private UiActor maskNode;
    /**
     * One-shot callback run by the first touch inside maskRect and then cleared.
     */
    private Runnable onMaskTap;
    private UiActor fingerNode;
    private UiActor headPage;
    /**
     * The authored positions and scale of the head page's parts, captured once when the page is
     * built, so each step starts from them before offsets are applied and offsets never pile up.
     */
    private Vector2 headNodePos;
    private Vector2 headSpinePos;
    private float headSpineScale;
    private UiActor halfPage;
    private Vector2 halfNodePos;

    public GuideStepPanel(MainGameScene scene) {
        this.spaceScene = scene;
        // The context must be a ViewConfig and its loader a JsonMeta; both casts throw otherwise.
        this.gameState = (ViewConfig) this.context;
        this.player = this.gameState.player;
        this.stepMetas = ((JsonMeta) this.context.loader).guideStepList;
        // Full-screen size, so that together with hitTest the panel sees every touch.
        this.setSize(this.context.getWidth(), this.context.getHeight());
    }

    @Override
    protected void onAdded() {
        super.onAdded();
        // Z-index 100 keeps the overlay above the scene's other children.
        this.setZIndex(100);
        this.addTouchListener(this, true);
        this.markDirty();
        this.markDebug();
    }

    @Override
    protected void onRemoved() {
        super.onRemoved();
    }


    /**
     * Switches the overlay to the given step id. Re-showing the current id only refreshes the step
     * timer; 0 or an unknown id closes the guide.
     */
    public void showStep(int step) {
        // Runs before the equality check, so the stage timer is told the step even when nothing on
        // screen changes.
        player.stageTimer.updateStep(step);
        if (this.stepId == step) {
            return;
        }
        player.stageTimer.setGuideId(step);
        this.stepId = step;
        this.titleLabel = null;
        this.maskNode = null;
        this.maskRect = null;
        this.autoAdvance = false;
        // Records whether some page was already on screen, so the next page can appear without its
        // intro fade and the guide does not flicker between back-to-back steps.
        boolean wasShowing = false;
        if (this.headPage == null) {
        } else {
            wasShowing = this.headPage.isVisible();
            this.headPage.setVisible(false);
            if (this.headPage.getMaskActor() != null) {
                this.headPage.getMaskActor().setVisible(false);
            }
        }
        if (this.halfPage != null) {
            // The half-body page is disposed rather than hidden, so showHalfBody rebuilds it for
            // every half step, unlike the other pages, which are reused.
            this.halfPage.dispose();
            this.halfPage = null;
        }
        if (this.staticPage == null) {
        } else {
            if (this.staticPage.isVisible()) {
                wasShowing = true;
            }
            this.staticPage.setVisible(false);
        }
        if (this.fullPage == null) {
        } else {
            if (this.fullPage.isVisible()) {
                wasShowing = true;
            }
            this.fullPage.setVisible(false);
        }
        if (this.fingerNode == null) {
        } else {
            this.fingerNode.dispose();
            this.fingerNode = null;
        }
        // A stepId of 0 means the guide is over.
        if (this.stepId == 0) {
            this.dispose();
            return;
        }
        JsonMeta.GuideStepMeta meta = this.stepMetas.get(step);
        // Missing metadata resets the stored step to 0 before disposing, so the guide is not
        // resumed at a bad id.
        if (meta == null) {
            player.stageTimer.updateStep(0);
            if (GeometryUtils.debugEnabled) {
                GeometryUtils.debugLog("新手引导获取的值为null > 提前结束");
            }
            this.dispose();
            return;
        }
        this.stepMeta = meta;
        UiActor background = null;
        UiActor content = null;
        if (meta.type.equals("peop")) {
            showStaticBody();
            background = this.staticPage.findActor("bg");
            content = this.staticPage.findActor("node");
            content.setAlpha(0.0F);
            content.setScale(0.4F);
            content.addAction(Actions.parallel(Actions.fadeTo(0.3F, 1.0F), Actions.scaleTo(0.3F, 1.0F)));
        } else if (meta.type.equals("full")) {
            showFullBody();
            background = this.fullPage.findActor("bg");
            content = this.fullPage.findActor("node");
        } else if (meta.type.equals("half")) {
            showHalfBody();
            background = this.halfPage.findActor("bg");
            content = this.halfPage.findActor("node");
        } else if (meta.type.equals("head")) {
            showHeadBody();
            // showHeadBody may call goNext when its target actor is missing, which recursively
            // shows the next step. In that case stepId has already changed, and running the fade
            // code here would animate a page that belongs to a different step.
            if (this.stepId != step) return;
            background = this.headPage.findActor("maskMain", "bg");
            content = this.headPage.findActor("node");
        } else if (meta.type.equals("hide")) {
            // For hidden steps with a Delay order, order1 holds the delay in seconds; for example
            // "1.5" advances after 1.5 s with no page shown.
            if ("Delay".equals(meta.orderType)) {
                this.timer.add(Float.parseFloat(meta.order1), this::goNext);
            }
        } else if (meta.type.equals("mask")) {
            handleMaskType();
        }
        // Only visible page types set background, so hidden and mask steps skip the fade.
        if (background == null) {
        } else if (wasShowing) {
            background.setAlpha(0.7F);
            content.setAlpha(1.0F);
        } else {
            // Intro animation: the background fades from 0 to 0.7 alpha over 0.2 s, while the
            // content grows from 0.4 to full scale and fades in over 0.3 s.
            background.validateParents();
            background.setAlpha(0.0F);
            background.addAction(Actions.fadeTo(0.2F, 0.7F));
            content.validateParents();
            content.setAlpha(0.0F);
            content.setScale(0.4F);
            content.addAction(Actions.parallel(Actions.fadeTo(0.3F, 1.0F), Actions.scaleTo(0.3F, 1.0F)));
        }
        if (meta.tag == null) {
            return;
        }
        // A tag triggers game-side work or registers the event that completes the step.
        handleGuideEvent(meta.tag);
    }

    @Override
    public boolean onInput(UiScreen.LanguageEntry entry, boolean z) {
        // Updates the title font and text for the current language. Besides language changes, the
        // page builders call it with a null entry to fill in a freshly shown title. Returns false
        // when no step or title is active.
        if (this.stepMeta == null) return false;
        if (this.titleLabel == null) return false;
        String language = this.context.getLanguage();
        String fontName = this.context.translations.get(language);
        // Languages missing from the translations map use the default font.
        if (fontName == null) {
            fontName = this.context.defaultText;
        }
        this.titleLabel.setFontName(fontName);
        this.titleLabel.setText(this.getLocalizedText());
        return true;
    }

    /**
     * Picks the step text for the current language code. Codes not listed, and listed codes whose
     * text is null, fall back to the base text field.
     */
    private String getLocalizedText() {
        String language = this.context.getLanguage();
        String text = "";
        switch (language) {
            case "zh":
                text = this.stepMeta.text_zh;
                break;
            case "fr":
                text = this.stepMeta.text_fr;
                break;
            case "de":
                text = this.stepMeta.text_de;
                break;
            case "es":
                text = this.stepMeta.text_es;
                break;
            case "pt":
                text = this.stepMeta.text_pt;
                break;
            case "ja":
                text = this.stepMeta.text_ja;
                break;
            case "ko":
                text = this.stepMeta.text_ko;
                break;
            default:
                text = this.stepMeta.text;
                break;
        }
        if (text == null) {
            text = this.stepMeta.text;
        }
        if (GeometryUtils.debugEnabled) {
            GeometryUtils.debugLog("GuideNode > getLanguageText > text", new Object[]{text});
        }
        return text;
    }

    private UiActor staticPage;
    private Vector2 staticNodePos;

    private void showHalfBody() {
        if (this.halfPage == null) {
            this.halfPage = addNamedChild("main/img/新手引导/半身像-指引节点");
            // As with the other pages, the node's authored position is stored once, and each step
            // resets the node to it before adding headOffset. For example, an authored (100, 200)
            // with offset [10, -5] gives (110, 195).
            this.halfPage.setSize(this.getWidth(), this.getHeight());
            UiActor node = this.halfPage.findActor("node");
            this.halfNodePos = new Vector2(node.getX(), node.getY());
        }
        JsonMeta.GuideStepMeta meta = this.stepMeta;
        UiActor node = this.halfPage.findActor("node");
        node.setPosition(this.halfNodePos);
        if (meta.headOffset != null) {
            node.translate(meta.headOffset[0], meta.headOffset[1]);
        }
        this.halfPage.setVisible(true);
        this.titleLabel = (WrappedLabel) this.halfPage.findActor("node", "title");
        this.onInput(null, false);
        // An empty or null peopType selects the animated model; otherwise a static image from
        // common/people is shown.
        if ((meta.peopType == null) || meta.peopType.isEmpty()) {
            AnimationBuilder spine = (AnimationBuilder) this.halfPage.findActor("node", "model", "spineNode");
            if (meta.model != null) {
                spine.setModel(meta.model);
            } else {
                spine.setModel("tubo");
            }
            spine.setAnimation(meta.animation, true);
            // A custom model gets a fixed scale of 0.3 and position (-40, 291) instead of the
            // page's authored layout.
            if (meta.model != null) {
                spine.setScale(0.3F);
                spine.setPosition(-40.0F, 291.0F);
            }
        } else {
            SpriteWidget peopleImage = (SpriteWidget) this.halfPage.findActor("node", "peopImg");
            GeometryUtils.debugLog("meta.peopType", new Object[]{meta.peopType});
            peopleImage.setImage("common/people/" + meta.peopType);
        }
        // Tap-to-advance page: touches are ignored for the first 0.5 s, while the "InvalidTouch"
        // timer is pending, so that the tap which finished the previous step does not also skip
        // this one.
        this.autoAdvance = true;
        this.timer.add(0.5F, null, "InvalidTouch");
    }

    private void showStaticBody() {
        if (this.staticPage == null) {
            this.staticPage = addNamedChild("main/img/新手引导/静态人物-指引节点");
            this.staticPage.setSize(this.getWidth(), this.getHeight());
            UiActor node = this.staticPage.findActor("node");
            this.staticNodePos = new Vector2(node.getX(), node.getY());
        }
        JsonMeta.GuideStepMeta meta = this.stepMeta;
        UiActor node = this.staticPage.findActor("node");
        node.setPosition(this.staticNodePos);
        if (meta.headOffset != null) {
            node.translate(meta.headOffset[0], meta.headOffset[1]);
        }
        this.staticPage.setVisible(true);
        this.titleLabel = (WrappedLabel) this.staticPage.findActor("node", "title");
        this.onInput(null, false);
        SpriteWidget peopleImage = (SpriteWidget) this.staticPage.findActor("node", "peopImg");
        // This page always uses a people image named by peopType, with no model branch.
        peopleImage.setImage("common/people/" + meta.peopType);
        this.autoAdvance = true;
        this.timer.add(0.5F, null, "InvalidTouch");
    }

    private UiActor fullPage;
    private Vector2 fullNodePos;

    private void showFullBody() {
        if (this.fullPage == null) {
            this.fullPage = addNamedChild("main/img/新手引导/全身像-指引节点");
            this.fullPage.setSize(this.getWidth(), this.getHeight());
            UiActor node = this.fullPage.findActor("node");
            this.fullNodePos = new Vector2(node.getX(), node.getY());
        }
        JsonMeta.GuideStepMeta meta = this.stepMeta;
        UiActor node = this.fullPage.findActor("node");
        node.setPosition(this.fullNodePos);
        if (meta.headOffset != null) {
            node.translate(meta.headOffset[0], meta.headOffset[1]);
        }
        this.fullPage.setVisible(true);
        this.titleLabel = (WrappedLabel) this.fullPage.findActor("node", "title");
        this.onInput(null, false);
        if (GeometryUtils.debugEnabled) {
            GeometryUtils.debugLog("meta.text", new Object[]{meta.text});
        }
        SpriteWidget peopleImage = (SpriteWidget) this.fullPage.findActor("node", "peopImg");
        AnimationBuilder spine = (AnimationBuilder) this.fullPage.findActor("node", "spineNode");
        if ((meta.peopType == null) || meta.peopType.isEmpty()) {
            spine.setVisible(true);
            // The full-body page always uses the "tubo" model and ignores meta.model.
            spine.setModel("tubo");
            spine.setAnimation(meta.animation, true);
            peopleImage.setVisible(false);
        } else {
            peopleImage.setVisible(true);
            peopleImage.setImage("common/people/" + meta.peopType);
            spine.setVisible(false);
        }
        this.autoAdvance = true;
        this.timer.add(0.5F, null, "InvalidTouch");
    }

    private void showHeadBody() {
        if (this.headPage == null) {
            this.headPage = this.addNamedChild("main/img/新手引导/头像-指引节点");
            this.headPage.setSize(this.getWidth(), this.getHeight());
            UiActor node = this.headPage.findActor("node");
            this.headNodePos = new Vector2(node.getX(), node.getY());
            UiActor spineNode = this.headPage.findActor("node", "model", "spineNode");
            this.headSpinePos = new Vector2(spineNode.getX(), spineNode.getY());
            // The spine's position and scale are kept because the custom-model branch below
            // overrides them, and later steps must restore them.
            this.headSpineScale = spineNode.getScaleX();
        }
        JsonMeta.GuideStepMeta meta = this.stepMeta;
        UiActor node = this.headPage.findActor("node");
        UiActor finger = this.headPage.findActor("finger");
        finger.setVisible(false);
        this.headPage.setVisible(true);
        node.setPosition(this.headNodePos);
        node.setVisible(true);
        this.titleLabel = (WrappedLabel) this.headPage.findActor("node", "title");
        this.onInput(null, false);
        SpriteWidget peopleImage = (SpriteWidget) this.headPage.findActor("node", "model", "peopImg");
        AnimationBuilder spine = (AnimationBuilder) this.headPage.findActor("node", "model", "spineNode");
        if ((meta.peopType == null) || meta.peopType.isEmpty()) {
            spine.setVisible(true);
            if (meta.model != null) {
                spine.setModel(meta.model);
            } else {
                spine.setModel("tubo");
            }
            // The authored position and scale are restored first, then replaced for custom models,
            // so a default model never inherits the previous step's 0.3 scale.
            spine.setPosition(this.headSpinePos);
            spine.setScale(this.headSpineScale);
            if (meta.model != null) {
                spine.setScale(0.3F);
                spine.setPosition(-40.0F, 291.0F);
            }
            spine.setAnimation(meta.animation, true);
            peopleImage.setVisible(false);
        } else {
            peopleImage.setVisible(true);
            peopleImage.onNameChanged("common/people/" + meta.peopType);
            // The image is sized to its preferred size and placed where the spine would stand.
            peopleImage.setSize(peopleImage.preferredWidth, peopleImage.preferredHeight);
            peopleImage.setPosition(this.headSpinePos);
            GeometryUtils.debugLog("m_headSpineRawPosition", headSpinePos);
            spine.setVisible(false);
        }
        // Without an orderType the head page is a plain dialog that advances on tap after the
        // guard delay.
        if (meta.orderType == null) {
            this.autoAdvance = true;
            this.timer.add(0.5F, null, "InvalidTouch");
            return;
        } else if (meta.orderType != null) {
            // order1 is a comma-separated path of actor names, looked up from the current screen
            // actor. If no actor matches, the step is skipped by advancing at once.
            String[] targetPath = meta.order1.split(",");
            UiActor target = this.context.getCurrentActor().findActor(targetPath);
            if (target == null) {
                this.goNext();
                return;
            }
            // The target's centre (0.5, 0.5), in head-page coordinates, places both the dialog
            // node and the cutout.
            Vector2 targetPos = this.headPage.actorToLocalCoordinates(target, 0.5F, 0.5F);
            node.setPosition(targetPos);
            if (meta.headOffset != null) {
                node.translate(meta.headOffset[0], meta.headOffset[1]);
            }
            UiActor firstMask = this.headPage.findActor("maskMain", "mask", "node1");
            UiActor secondMask = this.headPage.findActor("maskMain", "mask", "node2");
            secondMask.setVisible(false);
            this.maskNode = firstMask;
            firstMask.setPosition(targetPos);
            if (meta.maskOffset != null) {
                firstMask.translate(meta.maskOffset[0], meta.maskOffset[1]);
            }
            // The cutout takes the target's size unless maskSize supplies the first two values.
            float maskWidth = target.getWidth();
            float maskHeight = target.getHeight();
            if (meta.maskSize != null) {
                maskWidth = meta.maskSize[0];
                maskHeight = meta.maskSize[1];
            }
            this.headPage.findActor("maskMain", "mask").setVisible(true);
            firstMask.validateParents();
            firstMask.setSize(maskWidth, maskHeight);
            Vector2 pos = firstMask.getOriginInParent();
            // maskRect is centred on the mask origin; for example, an origin of (300, 500) with a
            // 120x80 mask gives a rectangle starting at (240, 460).
            this.maskRect = new Rectangle(pos.x - maskWidth * 0.5F, pos.y - maskHeight * 0.5F, maskWidth, maskHeight);
            // The cutout starts at scale 4 and springs down to 1, drawing the eye to the target.
            firstMask.setScale(4.0F);
            firstMask.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, Easing.BackOut)));

            switch (meta.orderType) {
                case "info":
                    this.autoAdvance = true;
                    this.timer.add(0.5F, null, "InvalidTouch");
                    break;
                case "Button":
                    // The target must be a ButtonWidget here; clicking it advances the guide and
                    // maskRect is cleared.
                    showFingerHint(firstMask.getX(), firstMask.getY());
                    bindTapAction((ButtonWidget) target, this::goNext);
                    break;
                case "MoveLoop":
                    // order2 names a second actor, such as a drag destination. maskSize and
                    // maskOffset values at indices 2 and 3 size and shift the second cutout.
                    String[] moveTargetPath = meta.order2.split(",");
                    UiActor moveTarget = this.context.getCurrentActor().findActor(moveTargetPath);
                    if (moveTarget == null) {
                        this.goNext();
                        return;
                    }
                    Vector2 moveTargetPos = this.headPage.actorToLocalCoordinates(moveTarget, 0.5F, 0.5F);
                    secondMask.setVisible(true);
                    secondMask.setPosition(moveTargetPos);
                    if (meta.maskSize != null && meta.maskSize.length > 2) {
                        secondMask.setSize(meta.maskSize[2], meta.maskSize[3]);
                    }
                    if (meta.maskOffset != null && meta.maskOffset.length > 2) {
                        secondMask.translate(meta.maskOffset[2], meta.maskOffset[3]);
                    }
                    secondMask.setScale(4.0F);
                    secondMask.addAction(Actions.sequence(
                            Actions.delay(0.3F),
                            Actions.scaleTo(1.0F, 1.0F, Easing.BackOut)
                    ));
                    finger.setVisible(true);
                    finger.validateParents();
                    finger.setPosition(firstMask.getX(), firstMask.getY());
                    finger.setAlpha(0.0F);
                    // Loops forever: wait 0.2 s, snap back to the first cutout, fade in, slide to
                    // the second cutout over 0.5 s, hold 1 s, fade out.
                    finger.addAction(Actions.sequence(
                            Actions.delay(0.2F),
                            Actions.moveTo(0.001F, finger.getX(), finger.getY()),
                            Actions.fadeTo(0.1F, 1.0F),
                            Actions.moveTo(0.5F, secondMask.getX(), secondMask.getY()),
                            Actions.delay(1.0F),
                            Actions.fadeTo(0.1F, 0.0F)
                    ).repeat(-1));
                    // The first touch inside the first cutout clears the dim background and hides
                    // the dialog, so the drag can proceed. This step does not set autoAdvance or
                    // bind a click, so it relies on another goNext call, such as a tag listener.
                    onMaskTap = () -> {
                        UiActor background = this.headPage.findActor("maskMain", "bg");
                        background.setAlpha(0.0F);
                        node.setVisible(false);
                    };
                    break;
                case "Delay":
                    String[] delayTargetPath = meta.order2.split(",");
                    UiActor delayTarget = this.context.getCurrentActor().findActor(delayTargetPath);
                    if (delayTarget == null) {
                        this.goNext();
                        return;
                    }
                    Vector2 delayTargetPos = this.headPage.actorToLocalCoordinates(delayTarget, 0.5F, 0.5F);
                    secondMask.setVisible(true);
                    secondMask.setPosition(delayTargetPos);
                    if (meta.maskSize != null && meta.maskSize.length > 2) {
                        secondMask.setSize(meta.maskSize[2], meta.maskSize[3]);
                    }
                    if (meta.maskOffset != null && meta.maskOffset.length > 2) {
                        secondMask.translate(meta.maskOffset[2], meta.maskOffset[3]);
                    }
                    secondMask.setScale(4.0F);
                    secondMask.addAction(Actions.sequence(
                            Actions.delay(0.3F),
                            Actions.scaleTo(1.0F, 1.0F, Easing.BackOut)
                    ));
                    // Same two-cutout layout as MoveLoop, without the finger animation.
                    onMaskTap = () -> {
                        UiActor background = this.headPage.findActor("maskMain", "bg");
                        background.setAlpha(0.0F);
                        node.setVisible(false);
                    };
                    break;
            }
        }
    }

    private void showFingerHint(float x, float y) {
        if (this.fingerNode != null) {
            this.fingerNode.dispose();
            this.fingerNode = null;
        }
        // The finger variant depends on which side of 75% of the screen width the point lies; for
        // example, on a 720-wide screen x > 540 picks the other variant.
        boolean nearRightEdge = x > this.context.getWidth() * 0.75F;
        UiActor finger = this.addNamedChild("main/img/新手引导/手指动画-" + (nearRightEdge ? "左" : "右"));
        finger.setPosition(x, y);
        this.fingerNode = finger;
    }

    private void handleGuideEvent(GuideTag tag) {
        GeometryUtils.debugLog("新手引导TAG", tag);
        GeometryUtils.debugLog("怪物数量", player.monsterData.getMonsterCount());
        switch (tag) {
            case AddPlane:
                // Adds one plane to the park for this step.
                player.levelData.addPlaneToPark(1);
                break;
            case DragPlane:
                // Listens for the end-of-drag event. The listener is removed before goNext,
                // because the next step may register its own listener under the same owner.
                player.levelChanged = false;
                player.eventDispatcher.addListener(EventName.guide_dragePlaneFighting_end, this, event -> {
                    player.eventDispatcher.removeListener(this);
                    this.goNext();
                    // If no hero is in the fighting layer after the drag, stage monsters are
                    // spawned.
                    if (spaceScene.fightingLayer.getHeroCount() <= 0) {
                        GeometryUtils.debugLog("拖动战机到战斗区域");
                        player.monsterData.spawnStageMonsters();
                    }
                });
                break;
            case DragPlaneFighting:
                player.eventDispatcher.addListener(EventName.guide_dragePlaneFighting_end, this, event -> {
                    player.eventDispatcher.removeListener(this);
                    goNext();
                });
                break;
            case MergePlane:
                player.eventDispatcher.addListener(EventName.guide_mergePlane_end, this, event -> {
                    player.eventDispatcher.removeListener(this);
                    goNext();
                    GeometryUtils.debugLog("完成合并");
                });
                break;

            case PlayGoldChip:
                // Fires the gold-recycling event at once; this tag registers nothing that advances
                // the step.
                player.eventDispatcher.dispatch(EventName.guide_goldRecycling_end);
                break;
            case PauseGoldChip:
                // Advances automatically after 1 s.
                this.timer.add(1.0F, this::goNext, "gotoNextStep");
                break;

            case OneKeyBtn:
                // Marks finish ids 1 and 2, and only announces the one-key button change while
                // that button is still hidden.
                player.stageTimer.addFinishId(1);
                player.stageTimer.addFinishId(2);
                if (!spaceScene.parkLayer.oneKeyBtn.isVisible()) {
                    GeometryUtils.debugLog("发送一键购买解锁变动", GuideTag.OneKeyBtn);
                    player.eventDispatcher.dispatch(EventName.guide_oneKeyBtn_changed);
                }
                break;
            case isPlaneUnlock:
                player.stageTimer.unlockPlane();
                break;
        }
    }

    private void handleMaskType() {
    }

    // A tap on the button advances the guide; disposing either side detaches the other's listeners.
    private void bindTapAction(ButtonWidget button, Runnable runnable) {
        // The holder's fields are filled in after the click listener is created, but before any
        // click can happen, so the lambda sees both.
        ActionHolder holder = new ActionHolder();
        ButtonWidget.ClickListener clickListener = button.addClickListener(clicked -> {
            // Clearing maskRect makes later touches anywhere be reported as handled until a new
            // step sets a cutout.
            maskNode = null;
            maskRect = null;
            runnable.run();
            // After advancing, both callbacks detach: the panel's dispose hook is removed, the
            // click callback is dropped, and the button's dispose hook is removed. This makes the
            // binding one-shot.
            holder.showAction.onDispose(clicked);
            holder.cleanupAction.onDispose(GuideStepPanel.this);
        });
        // If the panel is disposed first, this unhooks the button so a later click cannot advance
        // a closed guide.
        holder.cleanupAction = disposed -> {
            button.removeClickCallback(clickListener);
            button.removeDisposeListener(holder.showAction);
        };
        // If the button is disposed first, this removes the panel's hook so the panel never
        // touches the dead button.
        holder.showAction = disposed -> {
            this.removeDisposeListener(holder.cleanupAction);
        };
        this.addDisposeListener(holder.cleanupAction);
        button.addDisposeListener(holder.showAction);
    }

    public void goNext() {
        // No-op once the guide has ended. Otherwise it moves to the step's next id, and a next of
        // 0 ends the guide through showStep.
        if (this.stepId != 0) {
            JsonMeta.GuideStepMeta me = this.stepMeta;
            if (me == null) return;
            this.showStep(me.next);
        }
    }

    @Override
    public boolean onTouchDown(TouchPointer pointer) {
        // The advance runs first, so the mask check below already sees the new step's maskRect.
        if (this.autoAdvance && !this.timer.hasNamed("InvalidTouch")) {
            this.goNext();
        }
        // Touches inside the cutout return false and fire onMaskTap once; all others return true.
        // Combined with hitTest, the panel claims every touch and reports only the cutout as
        // unhandled.
        if (this.maskRect != null && this.maskRect.contains(pointer.x, pointer.y)) {
            if (this.onMaskTap != null) {
                this.onMaskTap.run();
                this.onMaskTap = null;
            }
            return false;
        }
        return true;
    }

    @Override
    public void onTouchUp(TouchPointer pointer) {

    }

    @Override
    public boolean hitTest(float x, float y) {
        // Always true, so the full-screen panel is hit everywhere, including outside any cutout.
        return true;
    }

    @Override
    public void onCancel(TouchPointer pointer) {

    }

    @Override
    public void onResize(float dt) {
        // The only place the step timer advances; without this call, guard delays and delayed
        // steps would never finish.
        this.timer.update(dt);
    }

    @Override
    public void onEnter(TouchPointer pointer) {

    }

    @Override
    protected void onDisposed() {
        // Drops any event listeners this panel registered for tags, so a pending step cannot call
        // goNext after disposal.
        this.player.eventDispatcher.removeListener(this);
    }

}
