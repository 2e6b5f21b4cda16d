/*
 * Contract for rows that show a label and a value; fee rows and waypoint lines use it.
 */
package com.app.core.ui.view;

/** A row of two texts. */
public interface TwoSectionView {
    void setSections(String first, String second);
}
