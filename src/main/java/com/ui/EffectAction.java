/*
 * Attaches a point effect to an actor when the transition completes, built from a Vector2Data
 * final value.
 */
package com.ui;

import unnamed.EffectInstance;

class EffectAction extends TransitionEffect{
    Vector2Data data;
    EffectInstance effect;

    @Override
    void setFinalValue(Object b){
        data=(Vector2Data) b;
        effect=new EffectInstance(0,data.x,data.y);
    }
    @Override
    void applyProgress(UiActor object, float progress){
        // Only exact completion attaches it; with a nonzero id it is removed before being added
        // again.
        if(progress==1f && effect!=null) {
            if(effect.id!=0)
                object.removeEffect(effect);
            object.addEffect(effect);
        }
    }
    @Override
    void finish(UiActor actor){
        if(effect!=null && effect.id!=0)
            actor.removeEffect(effect);
    }
    @Override
    void setValues(Object start, Object end){
    }

    @Override
    void applyStart(UiActor actor) {

    }
}
