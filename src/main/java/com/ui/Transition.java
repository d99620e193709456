/*
 * Plays a component transition by driving one TransitionPlayer per link through a ticker action on
 * the owner. init supplies the data, build creates the players and play starts them, so players
 * must be built before play. Each tick adds the frame time and advances every player. When none is
 * still playing, the transition restarts or stops, depending on the remaining repeat count.
 */
package com.ui;

import unnamed.Action;

/** A named transition of one component: plays its items on the owner and its children over time. */
class Transition {
    UiActor owner;
    final String name;
    TransitionData data;
    TransitionPlayer[] players;
    double time;
    int times;
    boolean playing;
    /** Advances the transition with the screen's frame time while it plays. */
    private final Action ticker = new Action() {
        @Override
        protected boolean step(float delta) {
            Transition.this.time += delta;
            advance();
            // Returns true once playing is false, so stop ends the ticker on its next step.
            return !playing;
        }
    };

    Transition(TransitionRegistry registry, UiActor owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    void init(TransitionData data) {
        this.data = data;
    }

    /** One player per (target, kind) link; the target is the child at the link's index, -1 the owner. */
    void build() {
        players = new TransitionPlayer[data.links.length];
        for (int i = 0; i < players.length; i++) {
            TransitionLink link = data.links[i];
            TransitionPlayer p = new TransitionPlayer();
            // The link index is the items' group key, read here as a child index.
            p.target = link.index < 0 ? owner : owner.children.get(link.index);
            p.setupItems(link);
            players[i] = p;
        }
    }

    /** Plays from `start` seconds; times = how often (-1: loop if the transition loops, else once). */
    void play(float start, int times) {
        if (owner == null) return;
        // A count of 0 repeats forever, because advance stops only at a count of 1.
        this.times = times == -1 ? (data.hasLoop ? 0 : 1) : times;
        this.time = start;
        // The ticker is added only once, so replaying while already playing only rewinds.
        if (!playing) {
            playing = true;
            owner.addAction(ticker);
        }
        for (TransitionPlayer p : players) p.play();
        advance();
    }

    private void advance() {
        boolean done = true;
        for (TransitionPlayer p : players) {
            p.advance(this, time);
            if (p.playState == 1) done = false;
        }
        if (done && playing) {
            if (times != 1 && owner != null) {
                // Counts of 2 or more count down toward 1, which is the last run, while 0 never
                // changes.
                if (times > 1) times--;
                time = 0;
                for (TransitionPlayer p : players) p.play();
            } else {
                stop();
            }
        }
    }

    /** Called by a player when one item has finished; a labelled item is passed to the transition hooks. */
    void onItemComplete(TransitionEffect item, UiActor target) {
        if (item.itemName != null && owner != null && owner.animation != null)
            owner.animation.notifyTransition(this, item.itemName);
    }

    void stop() {
        if (!playing) return;
        playing = false;
    }

    void dispose() {
        stop();
        // Unlike stop, dispose also stops every player.
        if (players != null) for (TransitionPlayer p : players) p.stop();
    }
}
