-- The grouping wizard (expert GroupingWizard, its applet and session/gw/GWAHandler) reads the
-- groups and members of 04-events.sql, and the grouping file GEM1 was built with: property
-- groupingUserSet, relative to the server's run folder <work>/../../server/run; the wizard lists
-- the *.cfg files under its folder two levels up.
INSERT INTO GEM1.SEC_PROPERTY VALUES ('groupingUserSet', 'config/grouping/GEM1/groups.cfg');
