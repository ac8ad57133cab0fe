package nl.cyrofen.datamining.nodegrid;

class NodeGrid$1 {

}
