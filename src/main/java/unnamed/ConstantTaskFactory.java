/*
 * Supplies a model loader whose fetcher returns the GifFrameDecoder model itself, so loading does
 * no work and ignores the requested width and height.
 */
package unnamed;

class ConstantTaskFactory implements ModelLoader<GifFrameDecoder, GifFrameDecoder> {
    @Override
    public DataFetcher<GifFrameDecoder> getFetcher(GifFrameDecoder model, int width, int height) {
        return new ConstantTask(model);
    }

    // Hands back the model it was created with.
    private static class ConstantTask implements DataFetcher<GifFrameDecoder> {
        private final GifFrameDecoder value;

        public ConstantTask(GifFrameDecoder value) {
            this.value = value;
        }

        @Override
        public GifFrameDecoder loadData(Priority priority) throws Exception {
            // Priority is ignored and nothing is opened, which is why cleanup and cancel have
            // nothing to release.
            return value;
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public String getId() {
            // The cache id comes from the decoder's key, so decoders with equal keys share one id.
            return String.valueOf(value.getKey());
        }
    }
}
