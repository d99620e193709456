/*
 * Chooses which Drawable transition to play from two flags: none for memory-cache hits, a cross
 * fade for the first resource, and a plain transition otherwise. The two animated transitions come
 * from a TransitionBuilder whose animation is an AlphaAnimation of the configured duration. Each
 * transition is built once on first request, wrapped in a TransitionCache with the duration, and
 * reused by later calls.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * A {@link TransitionFactory} that produces a cross fade
 * transitions (optionally) using an {@link android.view.animation.AlphaAnimation}.
 */
public class CrossFadeTransitionFactory<T extends Drawable> implements TransitionFactory<T> {
  private final TransitionBuilder<T> animationFactory;
  private final int duration;
  /**
   * Both caches stay null until the matching branch of build first runs.
   */
  private TransitionCache<T> crossFadeCache;
  private TransitionCache<T> plainCache;

  /**
   * Constructor for CrossFadeTransitionFactory with default duration 300
   * milliseconds.
   */
  public CrossFadeTransitionFactory() {
    this(300 /* duration */);
  }

  /**
   * Constructor for for CrossFadeTransitionFactory.
   *
   * @param duration The duration of the transition in milliseconds.
   */
  public CrossFadeTransitionFactory(int duration) {
    this(new TransitionBuilder<T>(new AlphaAnimationFactory(duration)), duration);
  }

  CrossFadeTransitionFactory(TransitionBuilder<T> transitionBuilder, int duration) {
    this.animationFactory = transitionBuilder;
    this.duration = duration;
  }

  /**
   * The memory-cache flag wins over isFirstResource, so (true, true) still yields the Never
   * transition.
   */
  @Override
  public Transition<T> build(boolean isFromMemoryCache, boolean isFirstResource) {
    if (isFromMemoryCache) {
      return Never.getNever();
    } else if (isFirstResource) {
      return crossFadeTransition();
    } else {
      return plainTransition();
    }
  }

  private Transition<T> crossFadeTransition() {
    if (crossFadeCache == null) {
      // Built with isFromMemoryCache false because build has already filtered out memory-cache
      // hits.
      Transition<T> transition = animationFactory.build(false /*isFromMemoryCache*/, true /*isFirstResource*/);
      this.crossFadeCache = new TransitionCache<>(transition, duration);
    }
    return crossFadeCache;
  }

  private Transition<T> plainTransition() {
    if (plainCache == null) {
      Transition<T> transition = animationFactory.build(false /*isFromMemoryCache*/, false /*isFirstResource*/);
      this.plainCache = new TransitionCache<>(transition, duration);
    }
    return plainCache;
  }

  /**
   * Builds a fresh alpha animation on each call, fading from fully transparent (0) to opaque (1)
   * over duration milliseconds, 300 by default.
   */
  private static class AlphaAnimationFactory implements ViewTransition.AnimationFactory {
    private final int duration;

    AlphaAnimationFactory(int duration) {
      this.duration = duration;
    }

    @Override
    public Animation build() {
      AlphaAnimation animation = new AlphaAnimation(0, 1);
      animation.setDuration(duration);
      return animation;
    }
  }
}
