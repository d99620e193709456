/*
 * Holds one name, read as a string from a DataReader.
 */
package com.ui;

class NameHolder {
    String name;

    NameHolder(final DataReader mp) {
        this.name = mp.readString();
    }
}
