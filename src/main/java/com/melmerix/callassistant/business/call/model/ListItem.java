/*
 * Lets list rows report their type: 1 for headers and 2 for contacts.
 */
package com.melmerix.callassistant.business.call.model;

public interface ListItem{
    int getType();
}
