/*
 * Transition effect that sets the actor's visibility from the stored BooleanSetting once progress
 * is exactly 1; the start step and start values are ignored.
 */
package com.ui;

class VisibleAction extends TransitionEffect{
    BooleanSetting source;
    @Override
    void setFinalValue(Object b){
        this.source=(BooleanSetting) b;
    }
    @Override
    void applyProgress(UiActor object, float progress){
        if(progress==1 && source!=null)
            object.setVisible(source.value);
    }

    @Override
    void applyStart(UiActor actor) {

    }

    @Override
    void setValues(Object start, Object end){

    }
}
