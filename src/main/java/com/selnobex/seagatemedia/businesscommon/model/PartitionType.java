/*
 * The partitions a device file may lie on, parsed from the device's name by fromName.
 */
package com.selnobex.seagatemedia.businesscommon.model;

/**
 * The partition of the device a file lies on.
 */
public enum PartitionType {
    PRIMARY,
    PRIVATE,
    SDCARD,
    USB;

    /**
     * @return the partition with that name, whatever its case, or null for an unknown name.
     */
    public static PartitionType fromName(String name) {
        for (PartitionType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        // Unlike MediaType.fromName, an unknown or null name gives null, so callers must check for
        // it.
        return null;
    }
}
