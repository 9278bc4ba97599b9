-- Makes src/main/assets/db/fill_lines_1.db: sqlite3 src/main/assets/db/fill_lines_1.db < src/main/sql/fill_lines_1.sql (into a new file)
PRAGMA user_version=1;
CREATE TABLE level(id INTEGER PRIMARY KEY, pkg INTEGER, type INTEGER, ispass INTEGER DEFAULT 0, board TEXT);
-- Per level: id (it sets the grid size n), then each line snakes through b rows (columns when t=1).
CREATE TEMP TABLE s(id, pkg, type, n, b, t);
INSERT INTO s VALUES (1,0,0,4,1,0),(16,0,0,5,2,0),(46,0,0,6,3,1),
(166,0,1,5,1,0),(196,0,1,6,2,0),(226,0,1,7,3,1),(316,1,1,8,1,0),(317,1,1,8,2,0),(318,1,1,8,3,1),
(466,0,2,9,1,0),(467,0,2,9,2,0),(468,0,2,9,3,1),(616,1,2,10,1,0),(617,1,2,10,2,0),(618,1,2,10,3,1);
WITH RECURSIVE i(v) AS (SELECT 0 UNION ALL SELECT v+1 FROM i WHERE v<99),
c AS (SELECT id, v, v/(b*n) k, v/(b*n)*b+v%(b*n)/n r, iif(v%(b*n)/n%2, n-1-v%n, v%n) q, t FROM s, i WHERE v<n*n),
ln AS (SELECT id, k, group_concat(printf('%02d%02d', iif(t, q, r), iif(t, r, q)), ':') g
 FROM (SELECT * FROM c ORDER BY id, v) GROUP BY id, k)
INSERT INTO level SELECT id, pkg, type, 0, (SELECT group_concat(g, '|') FROM (SELECT g FROM ln WHERE ln.id=s.id ORDER BY k))
 FROM s;
