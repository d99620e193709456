/*
 * Wall-clock stopwatch identified by a name and an optional tag. start sets the base; lap and stop
 * return milliseconds since start. The three split methods return milliseconds since stop, or
 * since the last lap if stop has not run.
 */
package unnamed;

public class NamedTimer {

    // 定时器名称
    private String name;

    // 标签
    private Object tag;

    // 开始计时时间
    long startTime;

    // 定时器分段计时
    long lapTime;

    // 第三次分段时间
    long markTime;

    // 定时器停止
    long stopTime;

    // 第一次分段时间
    long splitTimeA;

    // 第二次分段时间
    long splitTimeB;

    public NamedTimer(String name, Object tag)
    {
        this.name = name;
        this.tag = tag;
    }

    public void start()
    {
        startTime = System.currentTimeMillis();
    }

    public long lap()
    {
        lapTime = System.currentTimeMillis();
        return lapTime - startTime;
    }

    public long stop()
    {
        stopTime = System.currentTimeMillis();
        return stopTime - startTime;
    }

    /**
     * Once stop has run, stopTime stays positive, so every later split measures from it. For
     * example, start at 1000 and lap at 1500 (returns 500), then a split at 1800 returns 300; with
     * neither lap nor stop, the base is 0 and the raw clock value is returned.
     */
    public long splitSinceStop()
    {
        splitTimeA = System.currentTimeMillis();

        long startTick;
        if (stopTime > 0)
        {
            startTick = stopTime;
        }
        else
        {
            startTick = lapTime;
        }

        return splitTimeA - startTick;
    }

    // 距停止（或分段）的时间
    public long splitSinceStopAgain()
    {
        splitTimeB = System.currentTimeMillis();

        long startTick;
        if (stopTime > 0)
        {
            startTick = stopTime;
        }
        else
        {
            startTick = lapTime;
        }

        return splitTimeB - startTick;
    }

    public long splitSinceStopThird()
    {
        markTime = System.currentTimeMillis();

        long startTick;
        if (stopTime > 0)
        {
            startTick = stopTime;
        }
        else
        {
            startTick = lapTime;
        }

        return markTime - startTick;
    }

    // 匹配的标签
    public boolean matchesTag(Object tag)
    {
        // Null never matches; the timer itself matches, as does any object whose equals accepts
        // the stored tag.
        return (tag != null) && ((this == tag) || (tag.equals(this.tag)));
    }

    public Object getTag()
    {
        return tag;
    }

    public String getName()
    {
        return name;
    }

}
