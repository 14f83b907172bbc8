package com.evtatec.internal.engine;

import java.io.UnsupportedEncodingException;

public class NativeUtils
{

   private NativeUtils()
   {
   }

   /**
    *
    * @param input string
    * @return an array of Int8 representing a classical C string
    *
    * @note a closing '\0' is appended
    */
   static public Int8[] toCStr(String input)
   {
      try
      {
         final byte[] bytes = input.getBytes("UTF-8");
         // One extra element holds the terminating zero. For example, "ab" produces 3 elements.
         final Int8[] result = Int8.newArray(bytes.length + 1);
         for(int i = 0; i < bytes.length; ++i)
         {
            result[i].set(bytes[i]);
         }
         result[bytes.length].set((byte)0);
         return result;
      }
      catch(UnsupportedEncodingException e)
      {
         // Every JVM must support UTF-8, so this catch should never run.
         throw new AssertionError("Non conforming JVM");
      }
   }
}
