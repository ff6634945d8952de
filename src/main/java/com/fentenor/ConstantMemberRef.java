package com.fentenor;

public abstract class ConstantMemberRef extends Constant {
  private final ClassRef definingClass;
  private final NameAndType nameAndType;

  ConstantMemberRef(ClassRef definingClass, NameAndType nameAndType) {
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
  protected int compareContents(ConstantItem other) {
    ConstantMemberRef otherRef = (ConstantMemberRef) other;

    int classCompare = definingClass.compareWith(otherRef.definingClass);
    if (classCompare != 0) {
      return classCompare;
    }

    // Orders by defining class, then by member name only. The rest of nameAndType takes no part in
    // the ordering, although equals compares all of it.
    return nameAndType.getName().compareWith(otherRef.nameAndType.getName());
  }

  @Override
  public final String toDisplayString() {
    return definingClass.toDisplayString() + '.' + nameAndType.toDisplayString();
  }

  @Override
  public final boolean equals(Object other) {
    // Requires an exact class match, so two subclasses referring to the same member are never
    // equal.
    if (other == null || getClass() != other.getClass()) return false;

    ConstantMemberRef otherRef = (ConstantMemberRef) other;

    return definingClass.equals(otherRef.definingClass)
        &&nameAndType.equals(otherRef.nameAndType);
  }

  @Override
  public final boolean isWide() {
    return false;
  }

  @Override
  public final int hashCode() {
    // Built from the same two fields as equals, so equal refs hash alike.
    return (definingClass.hashCode() * 31) ^ nameAndType.hashCode();
  }

  public final ClassRef getDefiningClass() {
    return definingClass;
  }

  public final NameAndType getNameAndType() {
    return nameAndType;
  }

  @Override
  public final String toString() {
    return getTypeName() + '{' + toDisplayString() + '}';
  }
}
