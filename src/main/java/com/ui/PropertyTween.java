/*
 * Animates a UiActor's alpha between two AlphaValue states. If a final value is set, it overrides
 * the interpolation and is applied only when progress reaches exactly 1.
 */
package com.ui;

class PropertyTween extends TransitionEffect
{
    AlphaValue endState;
    AlphaValue finalValue;
    AlphaValue startState;
    
    @Override
    void setValues(final Object startValue, final Object endValue) {
        this.startState = (AlphaValue)startValue;
        this.endState = (AlphaValue)endValue;
    }
    
    @Override
    void setFinalValue(final Object endValue) {
        this.finalValue = (AlphaValue)endValue;
    }
    
    @Override
    void applyStart(final UiActor viewComponent1) {
        // With a final value set, nothing is applied at the start.
        if (this.finalValue == null) {
            viewComponent1.setAlpha(this.startState.alpha);
        }
    }
    
    @Override
    void applyProgress(final UiActor viewComponent1, final float pos) {
        if (this.finalValue == null) {
            // Linear interpolation: a start of 0.2, an end of 1.0 and pos 0.5 give an alpha of
            // 0.6.
            viewComponent1.setAlpha(this.startState.alpha + (this.endState.alpha - this.startState.alpha) * pos);
        }
        else if (pos == 1.0f) {
            viewComponent1.setAlpha(this.finalValue.alpha);
        }
    }
}
