/*
 * Adds two stages to the data provider's decoder and encoder getters: the model loader for the
 * first stage and the transcoder for the last.
 */
package unnamed;

/**
 * 加载提供器：从模型类 A 加载数据、解码为资源并转码为 R 的完整管线。
 *
 * @param <A> 模型类型
 * @param <T> 模型加载器加载出的数据类型
 * @param <Z> 资源类型
 * @param <R> 转码后的资源类型
 */
public interface LoadProvider<A, T, Z, R> extends Encoder<T, Z> {
    /**
     * Model loader for the first stage, which turns A into T.
     */
    ModelLoader<A, T> getModelLoader();

    ResourceTranscoder<Z, R> getTranscoder();

}
