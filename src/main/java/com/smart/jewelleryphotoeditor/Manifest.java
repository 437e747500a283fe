/*
 * Holds one permission name as a string constant, C2D_MESSAGE.
 */
package com.smart.jewelleryphotoeditor;

public  final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.smart.latestjewelleryeditor.jewellery.photoeditor.permission.C2D_MESSAGE";
    }
}
