/*
 * Represents a reference to a class member as a defining class type plus a name-and-type pair,
 * both rejected with NullPointerException when null. Equality, hashing, ordering and the
 * human-readable form are all built from these two fields, and subclasses supply typeName for
 * toString.
 */
package com.fentenor;

import com.android.dx.rop.cst.Constant;
import com.android.dx.rop.cst.CstNat;
import com.android.dx.rop.cst.CstType;

public abstract class ConstantMemberRef extends Constant {
  private final CstType definingClass;
  private final CstNat nameAndType;

  ConstantMemberRef(CstType definingClass, CstNat nameAndType) {
    if (definingClass == null) {
      throw new NullPointerException("definingClass == null");
    }
    if (nameAndType == null) {
      throw new NullPointerException("nat == null");
    }
    this.definingClass = definingClass;
    this.nameAndType = nameAndType;
  }

  @Override
  protected int compareTo0(Constant other) {
    // Orders by defining class first, then only by member name; other must be a ConstantMemberRef
    // or this cast throws ClassCastException.
    ConstantMemberRef otherRef = (ConstantMemberRef) other;

    int classCompare = definingClass.compareTo(otherRef.definingClass);
    if (classCompare != 0) {
      return classCompare;
    }

    return nameAndType.getName().compareTo(otherRef.nameAndType.getName());
  }

  @Override
  public final String toHuman() {
    return definingClass.toHuman() + '.' + nameAndType.toHuman();
  }

  @Override
  public final boolean equals(Object other) {
    // Requires the exact same runtime class, so two different subclasses holding equal fields are
    // never equal.
    if (other == null || getClass() != other.getClass()) return false;

    ConstantMemberRef otherRef = (ConstantMemberRef) other;

    return definingClass.equals(otherRef.definingClass)
        &&nameAndType.equals(otherRef.nameAndType);
  }

  @Override
  public final boolean isCategory2() {
    return false;
  }

  @Override
  public final int hashCode() {
    return (definingClass.hashCode() * 31) ^ nameAndType.hashCode();
  }

  public final CstType getDefiningClass() {
    return definingClass;
  }

  public final CstNat getNameAndType() {
    return nameAndType;
  }

  @Override
  public final String toString() {
    return typeName() + '{' + toHuman() + '}';
  }
}
