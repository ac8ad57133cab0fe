-- The custom SQL reports (expert sql): a graph report empties the GEM database's crystaltemporary
-- table before it reads its counts (the x-axis value and the number of events).
CREATE TABLE GEM1.SEC_CRYSTALTEMPORARY (XAXIS VARCHAR(255), NUMBER INTEGER);
