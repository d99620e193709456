/*
 * A RelativeLayout that finds a background layout and two child containers by id after inflation,
 * then handles the second container's remove, resume, slide and hide callbacks. It does this by
 * changing visibility, replaying a scale animation on the first container, or forwarding to an
 * OnDragOpenListener. When the ChargeSettings charging style is 10, onFinishInflate turns off
 * right slide and registers a local broadcast receiver. On a changed layout it computes a scale
 * percentage once and passes the computed top offset to AnimViewState.
 */
package com.valrador.animation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.valrador.anim.view.AnimViewState;
import com.valrador.metrics.ScreenMetrics;
import com.snail.utilsdk.LogUtil;
import com.st.core.R;
import com.st.core.StringResolver;

import unnamed.ChargeSettings;

public class AnimationViewTopContainer extends RelativeLayout implements AnimationView2Container.RemoveListener {

    protected RelativeLayout backgroundLayout;
    protected AnimationView1Container view1Container;
    protected AnimationView2Container view2Container;
    private OnDragOpenListener dragOpenListener;
    /**
     * Inner, non-static class, so it reads and changes the enclosing view's viewStyle,
     * receivedBroadcast and child views; it unregisters itself after its first delivery.
     */
    public class CloseReceiver extends BroadcastReceiver {

        public static final String actionKey = StringResolver.resolve("");

        @Override
        public void onReceive(Context context, Intent intent) {
            logMessage(intent.getStringExtra(StringResolver.resolve("")));
            // viewStyle is set only by setViewStyle, so this check depends on that call and not on
            // the ChargeSettings style that caused registration.
            if (10 == viewStyle) {
                if(!receivedBroadcast) {
                    receivedBroadcast = true;
                }

                // findViewById may return null, so both views are checked before they are hidden.
                if(null != backgroundLayout && null != view2Container){
                    view2Container.setVisibility(View.GONE);
                    backgroundLayout.setVisibility(View.INVISIBLE);
                }
            }
            // The receiver only handles a single broadcast.
            try {
                // The catch keeps a failure while unregistering from escaping broadcast dispatch;
                // the closeReceiver field still refers to this receiver afterwards.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void logMessage(String msg) {
            Log.i(StringResolver.resolve(""), msg);
        }
    }

    /**
     * Each gradient goes from a partly transparent start to a fully opaque end of the same color;
     * only the alpha byte differs.
     */
    private GradientDrawable highlightGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[] { 0x443D9ABE, 0xFF3D9ABE});
    private GradientDrawable normalGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[] { 0x33ED5565, 0xFFED5565});

    private boolean receivedBroadcast = false;
    private CloseReceiver closeReceiver;

    protected int viewStyle;
    protected float scalePercent;
    protected boolean scaleAnimated = false;
    public interface OnDragOpenListener{
        public void onDragOpened();
        public void onDragClosed();
        public void onDragHidden();
    }

    public AnimationViewTopContainer(Context context) {
        super(context);
    }

    /**
     * Indices above 20 get the highlight gradient and everything else, including negatives, gets
     * the normal one; for example, 21 gives highlight and 20 gives normal.
     */
    public GradientDrawable getGradient(int index) {
        if (index > 20) {
            LogUtil.d(StringResolver.resolve(""), StringResolver.resolve(""));
            return this.highlightGradient;
        }
        return this.normalGradient;
    }

    public AnimationView1Container getV1Container() {
        return view1Container;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The casts assume the inflated layout uses these types for these ids; a different type
        // throws ClassCastException.
        backgroundLayout = (RelativeLayout) this.findViewById(R.id.ad_backgroud_open_delete_relative);
        view1Container = (AnimationView1Container) this.findViewById(R.id.animation_view1_container);
        view2Container = (AnimationView2Container) this.findViewById(R.id.animation_view2_container);

        if (ChargeSettings.getInstance(this.getContext()).getChargingStyle() == 10) {
          registerCloseReceiver(this.getContext());
        }

        // This view becomes the RemoveListener, so view2Container drives onRemoved, onResumed,
        // onSlideRight, onSlideLeft and onHidden; view2Container is used here without a null
        // check.
        view2Container.setIsRemoveAvailable(true);
        view2Container.setRemoveListener(this);

        if (ChargeSettings.getInstance(this.getContext()).getChargingStyle() == 10) {
            view2Container.setIsRightSlideAvaible(false);
        }
    }

    public AnimationViewTopContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AnimationViewTopContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The scale value is set to 1 before the animation starts, so later onResumed or onSlideRight
     * calls, which replay only at 0, skip it. The view grows from half to full size over 200 ms
     * around its centre in pixels, using integer division; a 400x300 container pivots at
     * (200,150).
     */
    private void playScaleAnimation() {
        view1Container.setScaleValue(1);
        Animation animation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f
                , (view1Container.getRight() - view1Container.getLeft()) / 2, (view1Container.getBottom() - view1Container.getTop()) / 2);
        animation.setDuration(200);
        view1Container.startAnimation(animation);
    }

    @Override
    public void onRemoved() {
        LogUtil.d(StringResolver.resolve(""), StringResolver.resolve(""));

        LogUtil.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if(null != dragOpenListener) {
            dragOpenListener.onDragOpened();
        }
        // The listener is notified before the background is hidden.
        backgroundLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResumed() {
        LogUtil.d(StringResolver.resolve(""), StringResolver.resolve(""));
        if(view1Container.getScaleValue() == 0) {
            playScaleAnimation();
        }
    }

    public void setOnDragOpenListener(OnDragOpenListener listener){
        dragOpenListener = listener;
    }

    public void setBackgroudViewVisible(boolean isBackgroudViewVisible){
        // Passing false uses INVISIBLE rather than GONE, so the background keeps its layout space.
        backgroundLayout.setVisibility(isBackgroudViewVisible ? VISIBLE : INVISIBLE);
    }

    public void setIsRemoveAvailable(boolean isAvailable){
        view2Container.setIsRemoveAvailable(isAvailable);
    }

    public void setContainerViewVisibility(int visibility){
        view2Container.setVisibility(visibility);
    }

    @Override
    public void onSlideRight() {
        LogUtil.d(StringResolver.resolve(""), StringResolver.resolve(""));
        if(view1Container.getScaleValue() == 0) {
            playScaleAnimation();
        }
    }

    @Override
    public void onSlideLeft() {
        if(null != dragOpenListener){
            dragOpenListener.onDragClosed();
        }
    }

    public  void setViewStyle(int viewStyle){
        this.viewStyle = viewStyle;
    }

    public void registerCloseReceiver(Context context){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

        // Each call creates a new receiver and replaces the reference held in closeReceiver.
        closeReceiver = new CloseReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction(StringResolver.resolve(
                ""));
        localBroadcastManager.registerReceiver(closeReceiver, intent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view taken off its window gets no close broadcast, and the receiver no longer holds it.
        if (closeReceiver != null) {
            // Setting the field to null keeps a second detach from unregistering again.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }

    /**
     * Existing children are cleared so the container holds only the new view; nothing happens when
     * the container is null.
     */
    public void replaceView2Content(View view){
        if(null != view2Container){
            if(view2Container.getChildCount() > 0)
                view2Container.removeAllViews();
            view2Container.addView(view);
        }
    }

    public void addView1Content(View view, RelativeLayout.LayoutParams layoutParams){
        if(null != view1Container){
            if(view1Container.getChildCount() > 0)
                view1Container.removeAllViews();
            view1Container.addView(view, layoutParams);
        }
    }


    public void setBackgroudViewHeight(int height){

    }

    // Computes the scale percentage once from the available height between the metric bounds.
    protected void computeScalePercent(){
        // Example: screenHeight 1920 and a bottom margin of 120 give top 1800; with lower bound
        // 1000 and upper bound 2000, (1800-1000)*100/1000 = 80, so scalePercent is 20.
        float bottom = this.getResources().getDimension(R.dimen.cl_ad_margin_bottom_style9);
        // The int cast drops any fractional part of the screen height minus the dimension.
        int top = (int) (ScreenMetrics.screenHeight - bottom);
        // A top of 0 skips the calculation and leaves scaleAnimated false, so a later changed
        // layout tries again; after one success the flag blocks recomputation.
        if(top != 0 && !scaleAnimated){
            scalePercent = 100.0F - (float) ((top - ScreenMetrics.getLowerBound()) * 100.0
                    / (ScreenMetrics.getUpperBound() - ScreenMetrics.getLowerBound()));
            LogUtil.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + top + StringResolver.resolve("") + scalePercent
                    + StringResolver.resolve("") +    ScreenMetrics.getUpperBound()
                    + StringResolver.resolve(
                            "") +  ScreenMetrics.getLowerBound());

            scaleAnimated = true;
            // AnimViewState receives the same top value that the percentage was based on.
            AnimViewState.setOffset(top);
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only layout passes that change bounds reach the computation.
        if(changed){

            computeScalePercent();
        }
    }

    public void onBoundsChanged(boolean changed, int left, int right) {

    }

    @Override
    public void onHidden() {
        LogUtil.d(StringResolver.resolve(""), StringResolver.resolve(""));
        // The container is removed from layout with GONE while the background only becomes
        // INVISIBLE; the listener is told last.
        view2Container.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.INVISIBLE);
        if (dragOpenListener != null) {
            dragOpenListener.onDragHidden();
        }
    }

    public void setVscrollViewCanScrollVertical(boolean can){

    }

    /**
     * Returns null, so callers get no scroll view from this class.
     */
    public VScrollView getVScrollVIew(){
        return null;
    }

}
