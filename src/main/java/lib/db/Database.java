/*
 * Declares the SQL access the DAOs use. Queries map each row through a RowMapper, and writes take
 * the table name with positional arguments.
 */
package lib.db;

import java.util.List;

public interface Database {
    <T> List<T> query(String sql, RowMapper<T> rowMapper, Object[] args);

    <T> T queryForObject(String sql, RowMapper<T> rowMapper, Object[] args);

    long insert(String table, String sql, Object[] args);

    void insert(String table, String sql, KeyHolder keyHolder, Object[] args);

    int update(String table, String sql, Object[] args);
}
