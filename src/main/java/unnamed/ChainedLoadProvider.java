/*
 * Wraps another load provider and lets codec parts be overridden. Each codec getter returns the
 * local value when set and otherwise asks the parent on every call, so later parent changes still
 * show through unset parts. The model loader always comes from the parent. copy() returns a
 * shallow clone, and clone() delegates to it.
 */
package unnamed;

import java.io.File;

public class ChainedLoadProvider<A, T, Z, R> implements LoadProvider<A, T, Z, R>, Cloneable {
    private final LoadProvider<A, T, Z, R> parent;
    private ResourceDecoder<T, Z> sourceDecoder;
    private SourceEncoder<T> sourceEncoder;
    private ResourceDecoder<File, Z> cacheDecoder;
    private ResourceTranscoder<Z, R> transcoder;
    private ResultEncoder<Z> resultEncoder;

    public ChainedLoadProvider(LoadProvider<A, T, Z, R> parent) {
        this.parent = parent;
    }

    @Override
    public ModelLoader<A, T> getModelLoader() {
        return parent.getModelLoader();
    }

    public void setSourceDecoder(ResourceDecoder<T, Z> sourceDecoder) {
        this.sourceDecoder = sourceDecoder;
    }

    public void setSourceEncoder(SourceEncoder<T> sourceEncoder) {
        this.sourceEncoder = sourceEncoder;
    }

    @Override
    public ResourceDecoder<File, Z> getCacheDecoder() {
        return cacheDecoder != null ? cacheDecoder : parent.getCacheDecoder();
    }

    @Override
    public ResourceDecoder<T, Z> getSourceDecoder() {
        return sourceDecoder != null ? sourceDecoder : parent.getSourceDecoder();
    }

    @Override
    public SourceEncoder<T> getSourceEncoder() {
        return sourceEncoder != null ? sourceEncoder : parent.getSourceEncoder();
    }

    @Override
    public ResultEncoder<Z> getEncoder() {
        return resultEncoder != null ? resultEncoder : parent.getEncoder();
    }

    @Override
    public ResourceTranscoder<Z, R> getTranscoder() {
        return transcoder != null ? transcoder : parent.getTranscoder();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public ChainedLoadProvider<A, T, Z, R> copy() {
        try {
            // Object.clone copies field references, so the copy shares the parent and current
            // codecs; setting an override on the copy afterward leaves this instance unchanged.
            return (ChainedLoadProvider<A, T, Z, R>) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
