/*
 * Immutable pair of a name and a realm used as a value key: equality compares both fields through
 * EqualsUtils.equal, and the hash mixes the same two fields, so keys built from equal strings
 * match.
 */
package com.fentenor;

public final class RealmKey {


    private final String name;
    private final String realm;

    public RealmKey(String name, String realm) {
        this.name = name;
        this.realm = realm;
    }

    public String getName() {
        return name;
    }

    public String getRealm() {
        return realm;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RealmKey)) {
            return false;
        }
        RealmKey that = (RealmKey) obj;
        return EqualsUtils.equal(this.name, that.name) && EqualsUtils.equal(this.realm, that.realm);
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, and realm is mixed in before name; for example, both null gives
        // 29*31 = 899, then 899*31 = 27869.
        int result = 29;
        result = result * 31 + (realm != null ? realm.hashCode() : 0);
        result = result * 31 + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return name + " realm=\"" + realm + "\"";
    }

}
