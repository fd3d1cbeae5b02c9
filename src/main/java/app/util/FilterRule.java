/*
 * StringFilter variant that matches by plain set membership: isMatch checks the inherited keys
 * set, and isMatchIn checks the given set.
 */
package app.util;

import java.util.HashMap;
import java.util.HashSet;

public class FilterRule extends StringFilter {
   public FilterRule(HashSet<String> set, HashMap<String, HashSet<String>> map) {
      super(set, map);
   }

   @Override
   public boolean isMatch(String value) {
      return this.keys.contains(value);
   }

   @Override
   public boolean isMatchIn(HashSet<String> set, String value) {
      return set.contains(value);
   }
}
