// Stand-in for ANet's request statistics (StatisticData), named RequestStatistics here.
package unnamed;

public class RequestStatistics {
}
