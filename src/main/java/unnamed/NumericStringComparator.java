/*
 * Orders strings by their integer value, so "9" sorts before "10", unlike plain string order.
 */
package unnamed;

import com.dalvilix.ui.ViewGroupMember;

import java.util.Comparator;

public class NumericStringComparator implements Comparator
{
   final ViewGroupMember member;

  public NumericStringComparator(ViewGroupMember aViewGroupMember)
  {
    member = aViewGroupMember;
  }

  @Override
  public int compare(Object lhs, Object rhs)
  {
    return (compareNumeric((String) lhs, (String) rhs));
  }

  public int compareNumeric(String lhs, String rhs)
  {
    // Both arguments must be Strings that parse as int; otherwise a ClassCastException or
    // NumberFormatException is thrown.
    Integer intA = Integer.valueOf(lhs);
    Integer intB = Integer.valueOf(rhs);
    return (intA.compareTo(intB));
  }
}
