/*
 * Holds one string that the constructor reads from a DataReader.
 */
package com.ui;

class NameSetting {
    String name;

    NameSetting(DataReader reader) {
        this.name = reader.readString();
    }
}
