/*
 * Contract for objects that can be shown and hidden on request.
 */
package com.pelsatro.lib.data.model.FocusPoints;

public interface IShowable {
    void show();
    void hide();
}
