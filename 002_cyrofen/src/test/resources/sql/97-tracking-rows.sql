-- On top of 90-gem1-rows.sql: the G2B database G2B1 (an aggregation
-- database with one year and its day, so a session takes it as its G2bCatalog) and the log chunk of event 2.
INSERT INTO EPRISE.METADBINSTANCE VALUES ('G2B1', 1, 4, 3);
INSERT INTO G2B1.G2B_YEARS (YEAR, HITS) VALUES (2026, 3);
INSERT INTO G2B1.G2B_DAYS (TIMESTAMP, HITS) VALUES (TIMESTAMP('2026-11-30 00:00:00'), 3);
INSERT INTO GEM1.SEC_CHUNK VALUES (1, 'host-b-security-20261130');
INSERT INTO GEM1.SEC_CHUNKMEMBER VALUES (1, 2, 3, 4711);
