/*
 * Turns a comparison between two expressions into an SQL condition. Each Expression wraps an atom
 * and an optional wildcard pattern, and the operation key picks a combiner from the static
 * operationMap, which a static block fills once. addToQuery first lets each expression add its
 * atom SQL and any pattern filter, then appends the combined condition. That condition goes to the
 * threshold join-condition clause for threshold queries and to the where clause otherwise. Both
 * expressions and the operation must be set before addToQuery or toDesc is called, and the
 * report-side methods return null or 0 or do nothing.
 */
package nl.cyrofen.datamining.pearl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

public class GrainCompare implements Grain {
    private Expression leftExpression;
    private Expression rightExpression;
    private String operation;

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        // A null or empty name keeps the current value, which starts as "eprisedb", so the
        // qualifier that Expression puts in front of jregexp_replace never becomes null or empty.
        if ((dbName != null) && (!"".equals(dbName))) {
            this.dbName = dbName;
        }
    }

    private String dbName = "eprisedb";
    /**
     * Shared by every instance. getOperationMap returns this map itself, so an entry added through
     * it is seen by all comparisons.
     */
    private static Map operationMap = new HashMap();

    public static Map getOperationMap() {
        return operationMap;
    }

    /**
     * Expression is an inner class that reads getDbName of its enclosing GrainCompare, so it is
     * built here and bound to this instance. A null or empty pattern means the atom is compared as
     * it is.
     */
    public Expression createExpression(Atom applet, String sPattern) {
        Expression expression = new Expression();
        expression.setAtom(applet);
        expression.setPattern(sPattern);

        return expression;
    }

    public int getSelectLength() {
        return 0;
    }

    public void setLeftExpression(Expression expression) {
        leftExpression = expression;
    }

    public void setRightExpression(Expression expression) {
        rightExpression = expression;
    }

    public void setOperation(String op) {
        operation = op;
    }

    public Expression getLeftExpression() {
        return leftExpression;
    }

    public Expression getRightExpression() {
        return rightExpression;
    }

    public String getOperation() {
        return operation;
    }

    public boolean getGroupByNeeded() {
        return false;
    }

    public void addToQuery(SqlQuery query, Rdbms conn, int Dlevel, boolean not) {
        // Each expression adds its atom SQL, plus its IS NOT NULL filter when it has a pattern,
        // before the comparison itself is combined.
        this.leftExpression.addSql(query, conn);
        this.rightExpression.addSql(query, conn);
        // A key absent from operationMap makes this lookup return null, and the combine call then
        // throws a NullPointerException.
        String where = ((Operation) operationMap.get(this.operation)).combine(this.leftExpression, this.rightExpression, conn);
        if (query.isThreshold()) {
            query.getThresholdClause(Threshold.KEY_THRESHOLD_JOIN_CONDITION).add(where);
        } else {
            query.addWhere(new String[]{where});
        }
    }

    public String getColumnHeader() {
        return null;
    }

    public String getColumnParameter() {
        return null;
    }

    public List expandData(Cache cache, List dataRow) {
        return null;
    }

    public int fillCell(ReportTable reportTable, int row, int column, List dataRow, Arguments linkArgs, String expertNext, Arguments sessionArgs) {
        return 0;
    }

    /**
     * Only stored and read back through isCubeFill and setCubeFill; nothing else in this class
     * consults it.
     */
    boolean cubeFill = false;

    public boolean isCubeFill() {
        return cubeFill;
    }

    public void setCubeFill(boolean cubeFill) {
        this.cubeFill = cubeFill;
    }

    static {
        operationMap.put("=", new Equal());
        operationMap.put("!=", new NotEqual());
        operationMap.put("partof", new Partof());
        operationMap.put("!partof", new NotPartof());
        operationMap.put("endof", new Endof());
        operationMap.put("!endof", new NotEndof());
        operationMap.put("beginof", new Beginof());
        operationMap.put("!beginof", new NotBeginof());
    }

    public void fillCube(List row, Cube.Position pos, Cube.Value value, Arguments sessionArgs) {
    }

    public String toDesc() {

        // With left atom A, pattern "x*", operation "=" and right atom B, this gives "test(A[x*] =
        // B)", where A and B are the atoms' own toDesc text.
        return "test(" + leftExpression.toDesc() + " " + operation + " " + rightExpression.toDesc() + ")";

    }

    public String getSieveParameter() {
        return null;
    }

    public void addSieveToQuery(SqlQuery sqlQuery, Rdbms conn, String dateString) {
    }

    /**
     * Non-static so that its SQL can use the enclosing comparison's dbName.
     */
    public class Expression {
        private Atom atom;
        private String pattern;

        boolean isPatternNonEmpty() {
            return (this.pattern != null) && (!"".equals(this.pattern));
        }

        public String toDesc() {
            if (isPatternNonEmpty()) {
                return this.atom.toDesc() + "[" + this.pattern + "]";
            }
            return this.atom.toDesc();
        }

        public void setAtom(Atom a) {
            this.atom = a;
        }

        public Atom getAtom() {
            return this.atom;
        }

        public void setPattern(String sPattern) {
            this.pattern = sPattern;
        }

        public void addSql(SqlQuery query, Rdbms connection) {
            this.atom.addSql(query, connection);
            // getWhere returns null when there is no pattern, and that null is passed on unchanged
            // to the clause or to addWhere.
            if (query.isThreshold()) {
                query.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_JOIN_CONDITION).add(getWhere(connection));
            } else {
                query.addWhere(getWhere(connection));
            }
        }

        /**
         * The atom value is uppercased, and replace uppercases the pattern too, so matching
         * ignores case. With a pattern, the value first passes through dbName.jregexp_replace with
         * the converted pattern and is then uppercased again.
         */
        public String getExpression(Rdbms connection) {
            if (isPatternNonEmpty()) {
                return "Upper(" + getDbName() + ".jregexp_replace(" + "Upper(" + this.atom.getAtom(connection) + "),'" + replace(this.pattern) + "')" + ")";
            }
            return "Upper(" + this.atom.getAtom(connection) + ")";
        }

        /**
         * Returns a one-element array holding an IS NOT NULL test on the pattern-transformed
         * value, or null when there is no pattern.
         */
        public String[] getWhere(Rdbms connection) {
            if (isPatternNonEmpty()) {
                String result = "Upper(" + getDbName() + ".jregexp_replace(" + "Upper(" + this.atom.getAtom(connection) + "),'" + replace(this.pattern) + "')" + ")" + " IS NOT NULL";
                return new String[]{result};
            }
            return null;
        }

        /**
         * Converts a wildcard pattern into an anchored regular expression. "*" becomes ".*", "$$"
         * becomes the lazy group "(.*?)", and a lone "$" and the regex metacharacters become
         * literals. For example, "a.b$$" becomes "^A\.B(.*?)$".
         */
        private String replace(String s) {
            // Backslashes are doubled first, so the backslashes that the later escaping steps add
            // are not doubled again.
            String s0 = s.replaceAll("\\\\", "\\\\\\\\");
            // Escapes . ^ + ? [ ] { } | ( ) with a backslash, leaving "*" and "$" to the steps
            // below.
            String s1 = s0.replaceAll("([\\.\\^\\+\\?\\[\\]\\{\\}\\|\\(\\)])", "\\\\$1");
            // A "$" with a non-"$" character before it and no "$" after it is escaped, so "a$b"
            // becomes "a\$b". A pair "$$" is left alone by this pattern.
            String s2 = s1.replaceAll("([^\\$]{1})\\$([^\\$]|$)", "$1\\\\\\$$2");
            // A "$" that follows a pair, such as the third one in "$$$", is escaped. The loop
            // repeats until the string stops changing, because one replaceAll pass does not
            // re-examine text it has already matched.
            for (; !s2.equals(s2.replaceAll("(\\${2})\\$([^\\$]|$)", "$1\\\\\\$$2")); ) {
                s2 = s2.replaceAll("(\\${2})\\$([^\\$]|$)", "$1\\\\\\$$2");
            }
            // Runs after the metacharacter escaping, so the "." inserted here stays a wildcard.
            String s3 = s2.replaceAll("\\*", ".*");
            // Each remaining "$$" becomes a lazy capturing group; for example, "ab$$cd" gives
            // "ab(.*?)cd".
            String s4 = s3.replaceAll("\\$\\$", "(.*?)");
            // Anchors both ends, so the pattern must match the whole uppercased value; for
            // example, "ab*" ends up as "^AB.*$".
            String s5;  s5 = "^" + s4 + "$";
            // the result is placed inside a quoted SQL literal
            return s5.toUpperCase().replace("'", "''");
        }
    }

    /**
     * An atom counts as an aspect when it is a GrainGemAspect or a GrainGemEventdetail, and NULL
     * cases are added to the condition only for such atoms.
     */
    public static abstract class OperationBase implements Operation {
        /**
         * Used by the negated operations, where a NULL on one side counts as a mismatch. With one
         * aspect side, that side being NULL is enough; with two aspect sides, exactly one of them
         * must be NULL.
         */
        protected String addNullConditionForOneAspect(Expression le, Expression re, Rdbms connection) {
            String result = "";
            if ((isAspect(le)) && (!isAspect(re))) {
                result = " OR " + le.getExpression(connection) + " IS NULL";
            } else if ((isAspect(re)) && (!isAspect(le))) {
                result = " OR " + re.getExpression(connection) + " IS NULL";
            } else if ((isAspect(le)) && (isAspect(re))) {
                result = " OR (" + le.getExpression(connection) + " IS NULL AND " + re.getExpression(connection) + " IS NOT NULL)" + " OR (" + le.getExpression(connection) + " IS NOT NULL AND " + re.getExpression(connection) + " IS NULL)";
            }
            return result;
        }

        /**
         * Used by the positive operations: when both sides are aspects, both being NULL counts as
         * a match, and otherwise nothing is added.
         */
        protected String addNullConditionForBothAspects(Expression le, Expression re, Rdbms connection) {
            String result = "";
            if ((isAspect(le)) && (isAspect(re))) {
                result = " OR (" + le.getExpression(connection) + " IS NULL AND " + re.getExpression(connection) + " IS NULL)";
            }
            return result;
        }

        private boolean isAspect(GrainCompare.Expression e) {
            return ((e.getAtom() instanceof GrainGemAspect)) || ((e.getAtom() instanceof GrainGemEventdetail));
        }
    }

    /**
     * With atoms A and B and no patterns, this gives "(Upper(A)=Upper(B))", where A and B are the
     * SQL that getAtom returns.
     */
    public static class Equal extends GrainCompare.OperationBase {
        public String combine(GrainCompare.Expression le, GrainCompare.Expression re, Rdbms connection) {
            return "(" + le.getExpression(connection) + "=" + re.getExpression(connection) + addNullConditionForBothAspects(le, re, connection) + ")";
        }
    }

    public static class NotEqual extends GrainCompare.OperationBase {
        public String combine(GrainCompare.Expression le, GrainCompare.Expression re, Rdbms connection) {
            return "(" + le.getExpression(connection) + "!=" + re.getExpression(connection) + addNullConditionForOneAspect(le, re, connection) + ")";
        }
    }

    /**
     * Passes the right expression first and the left second to the connection's substring-position
     * SQL. Partof needs a position above 0, and NotPartof needs a position of 0.
     */
    public static class Partof extends GrainCompare.OperationBase {
        public String combine(GrainCompare.Expression le, GrainCompare.Expression re, Rdbms connection) {
            return "(" + connection.getSqlSubstringPosition(re.getExpression(connection), le.getExpression(connection)) + ">0" + addNullConditionForBothAspects(le, re, connection) + ")";
        }
    }

    public static class NotPartof extends GrainCompare.OperationBase {
        public String combine(GrainCompare.Expression le, GrainCompare.Expression re, Rdbms connection) {
            return "(" + connection.getSqlSubstringPosition(re.getExpression(connection), le.getExpression(connection)) + "=0" + addNullConditionForOneAspect(le, re, connection) + ")";
        }
    }

    public static class Endof extends GrainCompare.OperationBase {
        public String combine(GrainCompare.Expression le, GrainCompare.Expression re, Rdbms connection) {
            String leftSql = le.getExpression(connection);
            String rightSql = re.getExpression(connection);
            // The compared tail starts at LENGTH(right) - LENGTH(left) + 1. A 10-character right side
            // and a 3-character left side give 8, where the last three characters start. A shorter
            // right side starts at 1, as SUBSTR refuses a start below 1.
            return "(" + "SUBSTR(" + rightSql + ", CASE WHEN LENGTH(" + rightSql + ") < LENGTH(" + leftSql + ") THEN 1 ELSE LENGTH(" + rightSql + ") - LENGTH(" + leftSql + ") + 1 END) = " + leftSql + addNullConditionForBothAspects(le, re, connection) + ")";
        }
    }

    /**
     * Builds the same tail as Endof but requires it to differ from the left side, and adds the
     * one-NULL cases instead of the both-NULL case.
     */
    public static class NotEndof extends GrainCompare.OperationBase {
        public String combine(GrainCompare.Expression le, GrainCompare.Expression re, Rdbms connection) {
            String leftSql = le.getExpression(connection);
            String rightSql = re.getExpression(connection);
            return "(" + "SUBSTR(" + rightSql + ", CASE WHEN LENGTH(" + rightSql + ") < LENGTH(" + leftSql + ") THEN 1 ELSE LENGTH(" + rightSql + ") - LENGTH(" + leftSql + ") + 1 END) != " + leftSql + addNullConditionForOneAspect(le, re, connection) + ")";
        }
    }

    /**
     * Uses the same position call as Partof, but the position must be exactly 1; NotBeginof needs
     * it to differ from 1.
     */
    public static class Beginof extends GrainCompare.OperationBase {
        public String combine(GrainCompare.Expression le, GrainCompare.Expression re, Rdbms connection) {
            return "(" + connection.getSqlSubstringPosition(re.getExpression(connection), le.getExpression(connection)) + " = 1" + addNullConditionForBothAspects(le, re, connection) + ")";
        }
    }

    public static class NotBeginof extends GrainCompare.OperationBase {
        public String combine(GrainCompare.Expression le, GrainCompare.Expression re, Rdbms connection) {
            return "(" + connection.getSqlSubstringPosition(re.getExpression(connection), le.getExpression(connection)) + " != 1" + addNullConditionForOneAspect(le, re, connection) + ")";
        }
    }

    /**
     * Each combiner returns the whole condition wrapped in parentheses, so its OR-ed NULL cases
     * stay grouped with the comparison itself.
     */
    interface Operation {
        String combine(GrainCompare.Expression left, GrainCompare.Expression right, Rdbms conn);
    }
}
