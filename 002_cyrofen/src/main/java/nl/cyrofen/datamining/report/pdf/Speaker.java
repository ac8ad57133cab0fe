/*
 * Counts how often a name was tagged: instances are ordered by name, and comparing two with the
 * same name adds their counts and gives both the sum.
 */
package nl.cyrofen.datamining.report.pdf;

class Speaker implements Comparable{
    private String d_strName;

    private int occurrance=1;

    public Speaker(String text)
    {
        d_strName=text;
    }

    public String name()
    {
            return d_strName;
    }

    public int occurrance()
    {
            return occurrance;
    }

    public int compareTo(Object obj){
        Speaker spk=(Speaker) obj;

        if (spk == this) {
            return 0;
        }

        if (spk.name().equals(d_strName)) {
            occurrance+=spk.occurrance();
            spk.occurrance=occurrance;
            return 0;
        } else {
            return d_strName.compareTo(spk.name());
        }
    }
}
