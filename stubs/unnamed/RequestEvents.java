// Stand-in for ANet's network events (NetworkEvent), named RequestEvents here: the finish event.
package unnamed;

public class RequestEvents {
    public static class FinishEvent {
        private final int code;
        private final String desc;
        private final RequestStatistics statistics;

        public FinishEvent(int code, String desc, RequestStatistics statistics) {
            this.code = code;
            this.desc = desc;
            this.statistics = statistics;
        }

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public RequestStatistics getStatistics() {
            return statistics;
        }
    }
}
