/*
 * Bundles the codecs one load needs: decoders from a cache File or from source T, and encoders.
 */
package unnamed;

import java.io.File;

/**
 * The decoders and encoders for data of type T and resources of type Z.
 */
public interface Encoder<T, Z> {
    ResourceDecoder<File, Z> getCacheDecoder();

    ResourceDecoder<T, Z> getSourceDecoder();

    SourceEncoder<T> getSourceEncoder();

    ResultEncoder<Z> getEncoder();
}
