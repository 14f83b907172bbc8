package com.samsung.android.camera.core2.util;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectionUtils {

    /**
     * Get generic array's {@link Class} instance.
     *
     * @param type generic array's type
     * @return {@link Class} instance of generic array
     */
    public static Class<?> getArrayClass(GenericArrayType type) {
        // Counts the generic nesting, resolves the innermost type to its raw class and builds the
        // matching array class: List<String>[][] gives List[][].class. The innermost type must be
        // a Class or a ParameterizedType; a type variable such as T[] makes the cast throw
        // ClassCastException. A null type gives null.
        Class result = null;
        if (type != null) {
            int arrayDim = 1;
            Type componentType = type.getGenericComponentType();
            while (componentType instanceof GenericArrayType) {
                arrayDim++;
                componentType = ((GenericArrayType) componentType).getGenericComponentType();
            }
            Class componentClass = componentType instanceof ParameterizedType
                    ? (Class) ((ParameterizedType) componentType).getRawType()
                    : (Class) componentType;
            // A Class component that is itself an array adds its own dimensions, so the element
            // class ends up as the innermost non-array class.
            if (componentClass.isArray()) {
                arrayDim += getArrayDimension(componentClass);
                componentClass = getArrayElementClass(componentClass);
            }

            // A zero-length array of the right depth is created only to obtain its class.
            result = Array.newInstance(componentClass, new int[arrayDim]).getClass();
        }

        return result;
    }

    /**
     * Get generic array's dimension.
     *
     * @param type generic array's type
     * @return dimension of generic array
     */
    public static int getArrayDimension(GenericArrayType type) {
        // Same walk as getArrayClass; a null type gives 0.
        int result = 0;
        if (type != null) {
            result = 1;
            Type componentType = type.getGenericComponentType();
            while (componentType instanceof GenericArrayType) {
                result++;
                componentType = ((GenericArrayType) componentType).getGenericComponentType();
            }

            Class<?> componentClass = componentType instanceof ParameterizedType
                    ? (Class) ((ParameterizedType) componentType).getRawType()
                    : (Class) componentType;
            if (componentClass.isArray()) {
                result += getArrayDimension(componentClass);
            }
        }

        return result;
    }

    /**
     * Get array's dimension.
     *
     * @param clazz {@link Class} instance of array
     * @return dimension of array
     */
    public static int getArrayDimension(Class<?> clazz) {
        // A null or non-array class gives 0, and int[][] gives 2.
        int result = 0;
        if (clazz != null && clazz.isArray()) {
            result = 1;
            Class<?> componentClass = clazz.getComponentType();
            while (componentClass.isArray()) {
                result++;
                componentClass = componentClass.getComponentType();
            }
        }
        return result;
    }

    /**
     * Get generic array's element class.
     *
     * @param type generic array's type
     * @return {@link Class} instance of array's element
     */
    public static Class<?> getArrayElementClass(GenericArrayType type) {
        Class<?> result = null;
        if (type != null) {
            Type componentType = type.getGenericComponentType();
            while (componentType instanceof GenericArrayType) {
                componentType = ((GenericArrayType) componentType).getGenericComponentType();
            }

            result = componentType instanceof ParameterizedType
                    ? (Class) ((ParameterizedType) componentType).getRawType()
                    : (Class) componentType;
            if (result.isArray()) {
                result = getArrayElementClass(result);
            }
        }

        return result;
    }

    /**
     * Get array's element class.
     *
     * @param clazz {@link Class} instance of array
     * @return {@link Class} instance of array's element
     */
    public static Class<?> getArrayElementClass(Class<?> clazz) {
        // int[][] gives int.class. A non-array class gives null, not the class itself.
        Class<?> result = null;
        if (clazz != null && clazz.isArray()) {
            result = clazz.getComponentType();
            while (result.isArray()) {
                result = result.getComponentType();
            }
        }

        return result;
    }
}
