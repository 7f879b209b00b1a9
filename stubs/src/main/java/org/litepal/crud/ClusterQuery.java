// Stand-in for LitePal (org.litepal.crud): a query with a where clause (conditions[0], ? for conditions[1..]).
package org.litepal.crud;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {

    private final String where;
    private final String[] args;

    ClusterQuery(String... conditions) {
        where = conditions == null || conditions.length == 0 ? null : conditions[0];
        args = where == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, where, args);
    }

    public <T> T findFirst(Class<T> modelClass) {
        // Fetches every matching row and then takes the first, whereas LitePal's findFirst queries
        // with a limit of one.
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }
}
