/*
 * Implementors report a type name and fill themselves from a JSONObject.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonLoadable {

    String getTypeName();

    void loadFromJson(JSONObject jsonMap);
}
