/*
 * Rating dialog that asks for a one-to-five-star score and then a text option, and reports each
 * step as a stats event. The constructor loads the layout and takes the player and metadata from
 * the context. initContent fills the option labels, builds the stars and restores the stored
 * guide. A star tap routes to the "guideGP" guide for five stars or "option" otherwise. Each route
 * writes "scoreGuide" to GameStorage, and refreshGuideState turns that into the "tabDiamond" flag.
 * onShowComplete wires the buttons, where a tapped option label writes "optionBtn" to GameStorage
 * and a storage listener reveals the submit button.
 */
package unnamed;

import com.ui.GeometryUtils;
import com.badlogic.gdx.utils.Array;
import com.ui.AnimatedDialog;
import com.ui.ButtonWidget;
import com.ui.ParticleActor;
import com.ui.SpriteWidget;
import com.ui.UiActor;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.Player;

public class EvaluatePopup extends AnimatedDialog {
    private ButtonWidget submitButton;
    private ButtonWidget closeButton;
    private ButtonWidget bottomCloseButton;
    /**
     * Option label texts, taken from the constant metadata; a null text leaves its label unchanged
     * in fillTexts.
     */
    private String text1Content, text2Content, text3Content, text4Content;
    private ButtonWidget text1View, text2View, text3View, text4View;
    /**
     * Null until handleGuide runs; the first call from applyCurrentGuide replaces it with the
     * stored "scoreGuide" value.
     */
    private String currentGuide;
    private Player game;
    private JsonMeta meta;
    private boolean testMode;

    private Array<StarItem> starItems;

    /**
     * 0 means no star tapped yet; otherwise 1 to 5, and the close and submit handlers branch on
     * it.
     */
    private int selectedStar;
    private int selectedOptionId;

    /**
     * Only the value 2 enables the diamond tab in refreshGuideState; test mode forces it.
     */
    private int rewardSwitch;

    public EvaluatePopup() {
        super();
        loadStyle("main/GameScore");
        // context must be a ViewConfig; player and meta are taken from it once here.
        ViewConfig gameApp = ((ViewConfig) context);
        game = gameApp.player;
        meta = (JsonMeta) gameApp.loader;
    }

    @Override
    public void setArguments(Object[] args) {
        super.setArguments(args);

        // Only the first argument is checked: the string "test" sets testMode, which takes effect
        // only if this runs before initContent reads it.
        if(args.length > 0) {
            if(args[0].equals("test")) {
                GeometryUtils.debugLog("测试数据", args[0]);
                testMode = true;
            }
        }
    }


    @Override
    protected void onAdded() {
        super.onAdded();
    }


    @Override
    protected void initContent() {
        rewardSwitch = ((ViewConfig) context).valueConfig.evaluate.getRewardSwitch();

        if(testMode) {
            rewardSwitch = 2;
        }

        game.game.mapView.statsTracker.reportEventRaw("evaluate_active", 0, 0);
        submitButton = (ButtonWidget) findActor("m_submitBtn");
        // Stays hidden until the storage listener added in onShowComplete sees an "optionBtn"
        // change.
        submitButton.setVisible(false);

        text1Content = meta.constantMeta.evaluate.evaluate1;
        text2Content = meta.constantMeta.evaluate.evaluate2;
        text3Content = meta.constantMeta.evaluate.evaluate3;
        text4Content = meta.constantMeta.evaluate.evaluate4;

        text1View = (ButtonWidget) findActor("m_evaluateText1");
        text2View = (ButtonWidget) findActor("m_evaluateText2");
        text3View = (ButtonWidget) findActor("m_evaluateText3");
        text4View = (ButtonWidget) findActor("m_evaluateText4");


        // setupStars must run first, since handleGuide can call resetStars, which walks starItems.
        setupStars();

        // currentGuide is still null here, so this only reloads the stored guide without saving or
        // reporting.
        applyCurrentGuide();
        fillTexts();
        // Empty hook, called once per initContent.
        onSubmitted();
        refreshGuideState();
    }

    /**
     * Reads the stored guide into a local that shadows the field. tabDiamond becomes "2" only for
     * "guideGP" with rewardSwitch 2; for example, five stars with rewardSwitch 1 store "1".
     */
    void refreshGuideState() {
        String currentGuide = GameStorage.get("scoreGuide");
        GeometryUtils.debugLog("scoreGuide", currentGuide, GameStorage.get("tabDiamond"), rewardSwitch);
        if(currentGuide.equals("guideGP") && rewardSwitch == 2) {
            if(GeometryUtils.debugEnabled) {
                GeometryUtils.debugLog("//显示诱导增加钻石", rewardSwitch);
            }
            GameStorage.put("tabDiamond", "2");
        } else {
            GameStorage.put("tabDiamond", "1");
        }
    }


    @Override
    protected void onHideComplete() {
        super.onHideComplete();
    }

    void fillTexts() {
        if(text1Content != null && text1View != null) {
            text1View.onLoadText(text1Content);
        }

        if(text2Content != null && text2View != null) {
            text2View.onLoadText(text2Content);
        }

        if(text3Content != null && text3View != null) {
            text3View.onLoadText(text3Content);
        }

        if(text4Content != null && text4View != null) {
            text4View.onLoadText(text4Content);
        }
    }





    /**
     * Links one star's tap button with its highlight overlay and the base star that receives the
     * particle effect.
     */
    class StarItem {
        ButtonWidget button;
        UiActor activeActor;
        UiActor starActor;
    }

    /**
     * Looks up star_1 to star_5, each with its "_Btn" and "_active" actors, and starts every
     * highlight at alpha 0. Each click listener captures its own 1-based index.
     */
    void setupStars() {
        starItems = new Array<StarItem>();

        for(int i=1; i<=5; i++) {
            String btnName = "star_" + i +"_Btn";
            String activeName = "star_" + i +"_active";
            String starName = "star_" + i;
            ButtonWidget btn = (ButtonWidget)findActor(btnName);
            SpriteWidget active = (SpriteWidget) findActor(activeName);
            SpriteWidget star = (SpriteWidget) findActor(starName);
            active.setAlpha(0);

            StarItem item = this.new StarItem();
            item.button = btn;
            item.activeActor = active;
            item.starActor = star;

            starItems.add(item);
        }

        for(int i=0; i<starItems.size; i++) {
            StarItem item = starItems.get(i);
            final int index = i + 1;
            item.button.addClickListener(btn -> {
                // Each tap marks the player as evaluated and reports the tapped index before
                // routing to a guide.
                game.setEvaluated();
                game.game.mapView.statsTracker.reportEventRaw("evaluate_tap", index, 0);
                selectedStar = index;
                updateStars(index);

                if (index == 5) {
                    handleGuide("guideGP");
                } else {
                    handleGuide("option");
                }
            });
        }
    }


    /**
     * Hides only the tap buttons, so no second rating is possible, while lit highlights stay
     * visible.
     */
    void resetStars() {
        for(int i=0; i< starItems.size; i++) {
            StarItem item = starItems.get(i);
            item.button.setVisible(false);
        }
    }

    /**
     * Keeps the field and GameStorage in step, then recomputes tabDiamond from the stored value.
     */
    void saveGuide(String guid) {
        currentGuide = guid;
        GameStorage.put("scoreGuide", guid);
        refreshGuideState();
    }

    /**
     * Lights stars with index below starCount, each delayed 0.1 s more than the last. For
     * starCount 3, stars 0 to 2 start at 0, 0.1 and 0.2 s and get looping particles at 0.2, 0.3
     * and 0.4 s, while stars 3 and 4 go to alpha 0.
     */
    void updateStars(int starCount) {
        int delayIndex = 0;
        for(int i=0; i< starItems.size; i++) {
            StarItem item = starItems.get(i);
            UiActor activeActor = item.activeActor;
            UiActor starActor = item.starActor;

            GeometryUtils.debugLog("点击了", i, starCount);
            if(i <= starCount -1) { //点中
                activeActor.setScale(0);
                activeActor.setVisible(true);
                // Drops animations from an earlier update so the new fade and scale start from 0.
                activeActor.clearActions();

                float delay = delayIndex * 0.1f;
                activeActor.addAction(Actions.fadeTo(0.3f, 1).delay(delay));
                activeActor.addAction(Actions.scaleTo(0.3f, 1, Easing.BackOut).delay(delay));

                activeActor.addAction(Actions.delayedRun(delay + 0.2f, () -> {
                    ParticleActor skeletonActor = new ParticleActor("res/particles/star_explosion.plist");
                    skeletonActor.setLoop(true);
                    skeletonActor.setPosition(starActor.getWidth() * 0.5f, starActor.getHeight() * 0.5f);
                    skeletonActor.setScale(1.2f);
                    starActor.addChild(skeletonActor);
                }));

                delayIndex ++;
            } else { //没有点到
                activeActor.setAlpha(0);
            }
        }
    }

    void applyCurrentGuide() {
        handleGuide(currentGuide);
    }


    /**
     * Null or empty input only reloads the stored guide. "guide" saves without reporting, while
     * "option" and "guideGP" report, save and hide the star buttons. Any other string is kept in
     * the field with no other effect.
     */
    void handleGuide(String guide) {
        currentGuide = guide;

        if(currentGuide == null || currentGuide.isEmpty()) {
            currentGuide = GameStorage.get("scoreGuide");
            return;
        }

        if(currentGuide.equals("guide")) {
            saveGuide("guide");
        } else if(currentGuide.equals("option")) {
            game.game.mapView.statsTracker.reportEventRaw("evaluate_otherStar", 0, 0);
            saveGuide("option");
            resetStars();
        } else if(currentGuide.equals("guideGP")) {
            game.game.mapView.statsTracker.reportEventRaw("evaluate_fiveStar", rewardSwitch, 0);
            saveGuide("guideGP");
            resetStars();
        }
    }


    @Override
    protected void onShowComplete() {
        // The close event depends on selectedStar: 5 reports the five-star close with
        // rewardSwitch, 1 to 4 the other-star close, and 0 the plain close.
        closeButton = (ButtonWidget) findActor("m_close");
        closeButton.addClickListener(button -> {
            if(selectedStar == 5) {
                game.game.mapView.statsTracker.reportEventRaw("evaluate_fiveStar_close", rewardSwitch, 0);
            } else if(selectedStar != 0) {
                game.game.mapView.statsTracker.reportEventRaw("evaluate_otherStar_close", 0, 0);
            } else {
                game.game.mapView.statsTracker.reportEventRaw("evaluate_close", 0, 0);
            }
            hide();
        });
        bottomCloseButton = (ButtonWidget) findActor("m_bottomClose");
        bottomCloseButton.addClickListener(button -> {
            hide();
        });

        // Reacts only to the "optionBtn" key, taking the listener's int argument as the chosen
        // option id and revealing submit.
        GameStorage.addListener((storage, key, oldValue, oldValueStr, oldValueInt, targetListener) -> {
            if(key != null) {
                if(key.equals("optionBtn")) {
                    GeometryUtils.debugLog("设置选择好的ID", oldValueInt);
                    selectedOptionId = oldValueInt;
                    submitButton.setVisible(true);
                }
            }
        });
        // The array order gives the labels option ids "1" to "4" through i + 1.
        ButtonWidget[] optionViews = {text1View, text2View, text3View, text4View};
        for (int i = 0; i < optionViews.length; i++) {
            final String optionId = String.valueOf(i + 1);
            optionViews[i].addClickListener(button -> GameStorage.put("optionBtn", optionId));
        }





        // This button is hidden on every show.
        findActor("m_gpBtn").setVisible(false);

        //点击了提交按钮
        submitButton.addClickListener(button -> {
            //游戏评价-提交评价按钮
            game.game.mapView.statsTracker.reportEventRaw("evaluate_submit", selectedOptionId, selectedStar);
            // The dialog closes right after the submit report; nothing else is returned to the
            // caller.
            hide();
        });
    }

    /**
     * No-op, so the initContent call has no effect unless overridden.
     */
    public void onSubmitted() {}
}
