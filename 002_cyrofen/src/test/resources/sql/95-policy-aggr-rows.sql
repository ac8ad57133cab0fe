-- Example rows for the audit policy, the canned lists, the firewall reports (GEM database GEM1)
-- and the trend reports (aggregate database G2B1), on the schema alone (without 90-gem1-rows.sql).
INSERT INTO EPRISE.METADBINSTANCE VALUES ('GEM1', 1, 4, 1), ('G2B1', 1, 4, 3);
INSERT INTO EPRISE.OBJECT VALUES (1, 21, 'GEM1 build', 'Example GEM of a host, a firewall and SAP');
INSERT INTO EPRISE.AUDITGEMDB VALUES (1, TIMESTAMP('2026-12-01 08:00:00'));
INSERT INTO GEM1.SEC_HISTORY VALUES (1, TIMESTAMP('2026-12-01 08:00:00'), 'first load of GEM1');
INSERT INTO GEM1.SEC_TIMEZONE VALUES (1, 'GMT', 'GMT', 0, 0);

INSERT INTO GEM1.SEC_PLATFORMTYPE VALUES (1, 'Windows'), (2, 'Firewall'), (3, 'SAP');
INSERT INTO GEM1.SEC_PLATFORM VALUES (1, 'HOST-A', 1), (2, 'FW-1', 2), (3, 'SAP-PRD', 3);
INSERT INTO GEM1.SEC_PERIOD VALUES (1, TIMESTAMP('2026-11-30 09:00:00'), 1), (2, TIMESTAMP('2026-11-30 23:00:00'), 1);
INSERT INTO GEM1.SEC_SOURCE VALUES (1, 'asmith', 'Ann Smith'), (2, 'bjones', 'Bob Jones');
INSERT INTO GEM1.SEC_SUCCESSCLASS VALUES (1, 'success'), (2, 'failure');
INSERT INTO GEM1.SEC_EVENTTYPE VALUES (1, 'Logon', 'interactive logon', 1), (2, 'User management', 'add user', 1),
	(3, 'Password', 'reset password', 1), (4, 'System', 'start', 1), (5, 'Transaction', 'FI posting', 2),
	(6, 'Inbound', 'Web', 1), (7, 'Inbound', 'PortScan', 2), (8, 'Audit', 'alert raised', 1),
	(9, 'Database', 'grant', 1), (10, 'Object', 'permission change', 1), (11, 'System', 'info', 1),
	(12, 'System', 'shutdown', 2), (13, 'Service', 'stop', 2), (14, 'System', 'patch', 1);
INSERT INTO GEM1.SEC_OBJECTTYPE VALUES (1, 'file'), (2, 'host'), (3, 'port');
INSERT INTO GEM1.SEC_OBJECT VALUES (1, 2, '\\HOST-A', 'HOST-A'), (2, 1, 'D:\payroll', 'salaries.xls'), (3, 3, 'tcp', '80');
INSERT INTO GEM1.SEC_TARGET (TARGETIX, TARGETNAME) VALUES (1, 'HOST-A'), (2, 'SAP-PRD');
INSERT INTO GEM1.SEC_ORIGIN (ORIGINIX, ORIGINNAME) VALUES (1, 'WS-17'), (2, '10.0.0.5'), (3, '127.0.0.1'), (4, 'HOST-A');

-- the events: time, period, object, type, who, where, target, origin, severity, failure, exception, count
INSERT INTO GEM1.SEC_EVENT (EVENTIX, EVENTTIMESTAMP, PERIODIX, OBJECTIX, EVENTTYPEIX, SOURCEIX, PLATFORMIX, TARGETIX,
	ORIGINIX, SEVERITY, FAILURE, NOTPOLICY, EVENTCOUNT) VALUES
	(1, TIMESTAMP('2026-11-30 09:00:00'), 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 1),
	(2, TIMESTAMP('2026-11-30 09:05:00'), 1, 1, 2, 2, 1, 1, 1, 2, 0, 1, 1),
	(3, TIMESTAMP('2026-11-30 09:10:00'), 1, 1, 3, 1, 1, 1, 1, 0, 0, 0, 1),
	(4, TIMESTAMP('2026-11-30 09:15:00'), 1, 1, 4, 1, 1, 1, 1, 0, 0, 0, 1),
	(5, TIMESTAMP('2026-11-30 09:20:00'), 1, 2, 5, 2, 3, 2, 1, 1, 1, 1, 2),
	(6, TIMESTAMP('2026-11-30 09:25:00'), 1, 3, 6, 1, 2, 1, 2, 0, 0, 0, 7),
	(7, TIMESTAMP('2026-11-30 23:30:00'), 2, 3, 7, 2, 2, 1, 3, 3, 1, 1, 4),
	(8, TIMESTAMP('2026-11-30 09:35:00'), 1, 1, 8, 1, 1, 1, 1, 2, 0, 0, 1),
	(9, TIMESTAMP('2026-11-30 09:40:00'), 1, 2, 9, 2, 3, 2, 1, 1, 0, 1, 1),
	(10, TIMESTAMP('2026-11-30 09:45:00'), 1, 2, 10, 2, 1, 1, 1, 2, 0, 1, 1),
	(11, TIMESTAMP('2026-11-30 09:50:00'), 1, 1, 11, 1, 1, 1, 1, 0, 0, 0, 1),
	(12, TIMESTAMP('2026-11-30 09:55:00'), 1, 1, 12, 1, 1, 1, 1, 1, 1, 0, 1),
	(13, TIMESTAMP('2026-11-30 10:00:00'), 1, 1, 13, 1, 1, 1, 1, 1, 1, 0, 1),
	(14, TIMESTAMP('2026-11-30 10:05:00'), 1, 1, 14, 1, 1, 1, 1, 0, 0, 0, 1),
	(15, TIMESTAMP('2026-11-30 23:10:00'), 2, 1, 1, 2, 1, 1, 4, 1, 0, 1, 1);
INSERT INTO GEM1.SEC_EVENTDETAIL VALUES (1, 'action', 'drop'), (2, 'service', '3'), (3, '*recordtype', 'SECURITY'),
	(4, 'message', 'user bjones added');
INSERT INTO GEM1.SEC_EVENTDETAILMEMBER VALUES (1, 7), (2, 7), (3, 2), (4, 2);

-- the groups: the canned lists find their event types by the group names of [miscminerslist]
INSERT INTO GEM1.SEC_EVENTTYPEGROUP VALUES (11, 'Logons', 1), (12, 'Administration', 2), (13, 'Helpdesk', 1),
	(14, 'Transactions', 2), (15, 'Alerts', 3), (16, 'DBA Activity', 2), (17, 'Exposure', 3), (18, 'System Info', 1),
	(19, 'System Operations', 2), (20, 'System Services', 2), (21, 'System Updates', 1), (22, 'Network', 1);
INSERT INTO GEM1.SEC_EVENTTYPEMEMBER VALUES (1, 11), (2, 12), (3, 13), (5, 14), (8, 15), (9, 16), (10, 17), (11, 18),
	(12, 19), (4, 19), (13, 20), (14, 21), (6, 22), (7, 22);
INSERT INTO GEM1.SEC_SOURCEGROUP VALUES (11, 'Administrators', 3), (12, 'Payroll staff', 1);
INSERT INTO GEM1.SEC_SOURCEMEMBER VALUES (1, 11), (2, 12);
INSERT INTO GEM1.SEC_PLATFORMGROUP VALUES (11, 'Servers', 1), (12, 'Perimeter', 2);
INSERT INTO GEM1.SEC_PLATFORMMEMBER VALUES (1, 11), (3, 11), (2, 12);
INSERT INTO GEM1.SEC_OBJECTGROUP VALUES (11, 'Hosts', 1), (12, 'Payroll files', 3), (13, 'Ports', 1);
INSERT INTO GEM1.SEC_OBJECTMEMBER VALUES (1, 11), (2, 12), (3, 13);
INSERT INTO GEM1.SEC_PERIODGROUP VALUES (11, 'Office Hours', 1), (12, 'Night', 2);
INSERT INTO GEM1.SEC_PERIODMEMBER VALUES (1, 11), (2, 12);
INSERT INTO GEM1.SEC_ORIGINGROUP VALUES (11, 'Workstations', 1), (12, 'Internet', 3);
INSERT INTO GEM1.SEC_ORIGINMEMBER VALUES (1, 11), (4, 11), (2, 12), (3, 12);
INSERT INTO GEM1.SEC_TARGETGROUP VALUES (11, 'Windows servers', 1), (12, 'SAP servers', 2);
INSERT INTO GEM1.SEC_TARGETMEMBER VALUES (1, 11), (2, 12);

-- the audit policy: administrators may log on anywhere any time; the payroll staff may post in SAP
-- in office hours; an attention on the payroll files
INSERT INTO GEM1.SEC_AUDITPOLICY VALUES (1, 11, 0, 11, 0, 0, 0, 0, 'Administrators log on'),
	(2, 14, 11, 12, 0, 11, 0, 12, 'Payroll staff post in office hours');
INSERT INTO GEM1.SEC_AUDITATTENTION (ATTENTIONRULEIX, SEVERITY, DESCRIPTION, EVENTTYPEGROUPIX, PERIODGROUPIX,
	SOURCEGROUPIX, OBJECTGROUPIX, PLATFORMGROUPIX, ORIGINGROUPIX, TARGETGROUPIX, ATTENTIONID, HIDDEN) VALUES
	(1, 3, 'Payroll files touched', 0, 0, 0, 12, 0, 0, 0, 'ATT-PAYROLL', 0);
INSERT INTO GEM1.SEC_ATTENTION VALUES (5, 1), (9, 1), (10, 1);

-- alice's dashboard settings (her user preferences): the language, up to 10 groups a side in the
-- node grid, the node grid over the last day and the trend graphic over the last 15 days that hold data
INSERT INTO EPRISE.EPR_USERPREFERENCES VALUES ('ALICE', 'string', 'appearance_language', 'en'),
	('ALICE', 'number', 'DASHBOARD_max_disp_rows', '10'), ('ALICE', 'number', 'DASHBOARD_max_disp_cols', '10'),
	('ALICE', 'string', 'DASHBOARD_last_existing', 'on'), ('ALICE', 'string', 'TREND_DASHBOARD_last_existing', 'on'),
	('ALICE', 'number', 'DASHBOARD_last_periods', '1'), ('ALICE', 'number', 'TREND_DASHBOARD_last_periods', '15');

-- G2B1: the same kind of events counted per hour, day, week, month and year
INSERT INTO G2B1.G2B_SOURCEGROUP VALUES (1, 'Administrators'), (2, 'Payroll staff');
INSERT INTO G2B1.G2B_SOURCEC2G VALUES (1, 1), (2, 2);
INSERT INTO G2B1.G2B_EVENTTYPEGROUP VALUES (1, 'Logons'), (2, 'Transactions');
INSERT INTO G2B1.G2B_EVENTTYPEC2G VALUES (1, 1), (2, 2);
INSERT INTO G2B1.G2B_PERIODGROUP VALUES (1, 'Office Hours');
INSERT INTO G2B1.G2B_PERIODC2G VALUES (1, 1);
INSERT INTO G2B1.G2B_PLATFORMGROUP VALUES (1, 'Servers');
INSERT INTO G2B1.G2B_PLATFORMC2G VALUES (1, 1);
INSERT INTO G2B1.G2B_OBJECTGROUP VALUES (1, 'Payroll files');
INSERT INTO G2B1.G2B_OBJECTC2G VALUES (1, 1);
INSERT INTO G2B1.G2B_ORIGINGROUP VALUES (1, 'Workstations');
INSERT INTO G2B1.G2B_ORIGINC2G VALUES (1, 1);
INSERT INTO G2B1.G2B_TARGETGROUP VALUES (1, 'Windows servers');
INSERT INTO G2B1.G2B_TARGETC2G VALUES (1, 1);
INSERT INTO G2B1.G2B_GEMNAMEGROUP VALUES (1, 'GEM1');
INSERT INTO G2B1.G2B_GEMNAMEC2G VALUES (1, 1);
-- time, who, what, when, where, on what, from where, where to, gem, hits, exceptions, attentions, failures,
-- highest severity
INSERT INTO G2B1.G2B_HOURS VALUES (TIMESTAMP('2025-06-16 11:00:00'), 1, 1, 1, 1, 1, 1, 1, 1, 6, 0, 0, 1, 1),
	(TIMESTAMP('2026-11-30 09:00:00'), 1, 1, 1, 1, 1, 1, 1, 1, 5, 1, 1, 0, 2),
	(TIMESTAMP('2026-11-30 10:00:00'), 2, 2, 1, 1, 1, 1, 1, 1, 3, 2, 0, 1, 3),
	(TIMESTAMP('2026-12-01 14:00:00'), 1, 2, 1, 1, 1, 1, 1, 1, 4, 0, 2, 0, 2);
INSERT INTO G2B1.G2B_DAYS VALUES (TIMESTAMP('2025-06-16 00:00:00'), 1, 1, 1, 1, 1, 1, 1, 1, 6, 0, 0, 1, 1),
	(TIMESTAMP('2026-11-30 00:00:00'), 1, 1, 1, 1, 1, 1, 1, 1, 5, 1, 1, 0, 2),
	(TIMESTAMP('2026-11-30 00:00:00'), 2, 2, 1, 1, 1, 1, 1, 1, 3, 2, 0, 1, 3),
	(TIMESTAMP('2026-12-01 00:00:00'), 1, 2, 1, 1, 1, 1, 1, 1, 4, 0, 2, 0, 2);
INSERT INTO G2B1.G2B_WEEKS VALUES (2025, 25, 1, 1, 1, 1, 1, 1, 1, 1, 6, 0, 0, 1, 1),
	(2026, 49, 1, 1, 1, 1, 1, 1, 1, 1, 5, 1, 1, 0, 2), (2026, 49, 2, 2, 1, 1, 1, 1, 1, 1, 3, 2, 0, 1, 3),
	(2026, 49, 1, 2, 1, 1, 1, 1, 1, 1, 4, 0, 2, 0, 2);
INSERT INTO G2B1.G2B_MONTHS VALUES (2025, 6, 1, 1, 1, 1, 1, 1, 1, 1, 6, 0, 0, 1, 1),
	(2026, 11, 1, 1, 1, 1, 1, 1, 1, 1, 5, 1, 1, 0, 2), (2026, 11, 2, 2, 1, 1, 1, 1, 1, 1, 3, 2, 0, 1, 3),
	(2026, 12, 1, 2, 1, 1, 1, 1, 1, 1, 4, 0, 2, 0, 2);
INSERT INTO G2B1.G2B_YEARS VALUES (2025, 1, 1, 1, 1, 1, 1, 1, 1, 6, 0, 0, 1, 1),
	(2026, 1, 1, 1, 1, 1, 1, 1, 1, 5, 1, 1, 0, 2), (2026, 2, 2, 1, 1, 1, 1, 1, 1, 3, 2, 0, 1, 3),
	(2026, 1, 2, 1, 1, 1, 1, 1, 1, 4, 0, 2, 0, 2);
