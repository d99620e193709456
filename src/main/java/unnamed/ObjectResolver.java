/*
 * Parses strings into objects of a reflective Type and serializes objects back into strings.
 */
package unnamed;

interface ObjectResolver {

  <T> T invoke(String str, java.lang.reflect.Type handler) throws Exception;

  <T> String serialize(T t);
}
