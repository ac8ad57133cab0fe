-- Two databases (schemas) with a table of the same name, for RdbmsTest.
CREATE SCHEMA gema;
CREATE TABLE gema.t (id INTEGER, name VARCHAR(20), ts TIMESTAMP);
INSERT INTO gema.t VALUES (1, 'a1', TIMESTAMP('2008-03-04-18.48.05')), (2, 'a2', TIMESTAMP('2008-03-06-08.00.00'));
CREATE SCHEMA gemb;
CREATE TABLE gemb.t (id INTEGER, name VARCHAR(20), ts TIMESTAMP);
INSERT INTO gemb.t VALUES (1, 'b1', TIMESTAMP('1970-01-02-00.00.00'));
