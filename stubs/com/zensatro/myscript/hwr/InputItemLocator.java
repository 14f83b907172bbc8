/*
 * Stand-in for the recognition engine SDK's input item locator, which the shipped binding lacks:
 * the position of one input item as unit, component and item index.
 */
package com.zensatro.myscript.hwr;

public final class InputItemLocator {

    private final int unitIndex;
    private final int componentIndex;
    private final int itemIndex;

    public InputItemLocator(int unitIndex, int componentIndex, int itemIndex) {
        this.unitIndex = unitIndex;
        this.componentIndex = componentIndex;
        this.itemIndex = itemIndex;
    }

    public final int getUnitIndex() {
        return unitIndex;
    }

    public final int getComponentIndex() {
        return componentIndex;
    }

    public final int getItemIndex() {
        return itemIndex;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof InputItemLocator)) return false;
        final InputItemLocator other = (InputItemLocator) object;
        return unitIndex == other.unitIndex && componentIndex == other.componentIndex && itemIndex == other.itemIndex;
    }

    @Override
    public final int hashCode() {
        return (unitIndex * 31 + componentIndex) * 31 + itemIndex;
    }
}
