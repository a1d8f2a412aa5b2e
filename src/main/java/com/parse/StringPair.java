/*
 * Immutable pair of strings, either of which may be null, compared by content.
 */
package com.parse;

class StringPair {

    private final String first;
    private final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
      return first;
    }

    public String getSecond() {
      return second;
    }

    public boolean equals(Object other) {
      return other instanceof StringPair 
          && sameString(this.getFirst(), ((StringPair) other).getFirst())
          && sameString(this.getSecond(), ((StringPair) other).getSecond());
    }

    /** Null-safe content comparison of two strings. */
    private static boolean sameString(String left, String right) {
      return left == null ? right == null : left.equals(right);
    }

    public int hashCode() {
      // Joins both values with a colon, with null written as "null", so equal pairs hash alike;
      // ("a", "b") hashes as "a:b".
      return new StringBuilder(String.valueOf(first)).append(":").append(second).toString().hashCode();
    } 
}
