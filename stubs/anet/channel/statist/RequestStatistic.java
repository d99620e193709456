// Stand-in for ANet's per-request statistics (anet.channel.statist.RequestStatistic): the fields the code records.
package anet.channel.statist;

public class RequestStatistic {
    public long connWaitTime;
    public boolean spdyRequestSend;
}
