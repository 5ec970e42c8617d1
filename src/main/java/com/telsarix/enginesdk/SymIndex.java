package com.telsarix.enginesdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class SymIndex {
    /**
     * Marks the member whose name stands in slot index of ST.n.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target({ ElementType.METHOD, ElementType.FIELD, ElementType.TYPE, ElementType.CONSTRUCTOR })
    public @interface STIndex {
        int index();
    }
}
