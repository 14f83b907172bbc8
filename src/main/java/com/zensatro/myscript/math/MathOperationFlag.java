package com.zensatro.myscript.math;

import com.zensatro.myscript.internal.engine.TypeSafeBitFlags;

/**
 * Flags that define the operations that are performed on a math expression to search possible syntactical ambiguities.
 * 
 * @see MathRecognizerEngineConfiguration
 */

public class MathOperationFlag extends TypeSafeBitFlags {

    /**
     * TypeSafeBitFlags values are serializable, so the version is pinned to keep serialized flags
     * compatible.
     */
    private static final long serialVersionUID =  1L;
    
    private MathOperationFlag() {
    }

    /**
     * Each constant owns a distinct single bit, so flags can be combined into one mask without
     * overlap.
     */
    private MathOperationFlag(int value) {
        super(value);
    }

    /** 
     * Addition 
     */
    public static final MathOperationFlag ADDITION = new MathOperationFlag(0x01);
    
    /** 
     * Subtraction 
     */
    public static final MathOperationFlag SUBTRACTION = new MathOperationFlag(0x02);
    
    /** 
     * Multiplication 
     */
    public static final MathOperationFlag MULTIPLICATION = new MathOperationFlag(0x04);
    
    /** 
     * Natural English division 
     */
    public static final MathOperationFlag DIVISION_ENGLISH = new MathOperationFlag(0x08);
    
    /** 
     * Natural French division 
     */
    public static final MathOperationFlag DIVISION_FRENCH = new MathOperationFlag(0x10);
    
    /** 
     * Natural Dutch division 
     */
    public static final MathOperationFlag DIVISION_DUTCH = new MathOperationFlag(0x20);
    
    /** 
     * Natural Indian division 
     */
    public static final MathOperationFlag DIVISION_INDIAN = new MathOperationFlag(0x40);
    
    /** 
     * Natural German division 
     */
    public static final MathOperationFlag DIVISION_GERMAN = new MathOperationFlag(0x80);
}
