/*
 * Holds one boolean that the constructor reads from a DataReader.
 */
package com.ui;

class BooleanSetting {
    /**
     * The true default is overwritten by the reader in the constructor.
     */
    boolean value = true;

    BooleanSetting(DataReader reader) {
        this.value = reader.readBoolean();
    }
}
