-- The realm's user in the database of the DB2 stand-in: the role that admits it to the pages, its
-- GEM database, and its row among the distribution's recipients (name, mail address, auditor).
INSERT INTO EPRISE.CEAUSERROLES VALUES ('IVIEW', 'CEAIVIEW');
INSERT INTO EPRISE.CEAUSERDATABASES VALUES ('IVIEW', 'GEM1');
INSERT INTO EXCERPT.USERTABLE VALUES ('IVIEW', 'iview@localhost', 1);
