/*
 * Contract for items whose selected state can be read and changed.
 */
package com.selnobex.seagatemedia.data.beans;

public interface DisplayableBean {

    public boolean isSelected();
    public void setSelected(boolean isSelected);

}
