package nl.cyrofen.util;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * This class represents a directed graph. It has some useful features
 * like performing a topological sort and checking if the graph contains
 * cycles. The nodes of the graph are objects so any type of object can
 * be added to the graph.
 */
public class Graph {

  /** contains a Map of nodes */
  private Map d_nodes = new HashMap();

  // mark the nodes when traversing the graph
  final static int WHITE = 0;
  final static int GREY  = 1;
  final static int BLACK = 2;

  /** 
   * A node represents an object in the graph with directed
   * outgoing edges. A node is connected to an object by its name.
   */
  public class Node {
    String d_name;
    Object d_object;
    Set d_targets = new HashSet();
    int d_color = WHITE;

    Node(Object object) {
      // Nodes are identified by this string, so objects with equal toString share one node, and
      // null becomes "null".
      d_name = String.valueOf(object);
      d_object = object;
    }

    void addTarget(Node target) {
      d_targets.add(target);
    }

    /** @return hashcode for this node */
    public int hashCode() {
      // Hash and equality use the name only, matching the key in d_nodes.
      return d_name.hashCode();
    }

    /** @returns true if the given object is equal to this */
    public boolean equals(Object object) {
      return d_name.equals(((Node)object).d_name);
    }

    /** @returns the node and its targets as a String */
    public String toString() {
      String out = "[";
      Iterator i = d_targets.iterator();
      while (i.hasNext()) {
        Node node = (Node) i.next();
        out += node.d_name;
        if (i.hasNext()) {
          out += ",";
        }
      }
      out += "]";
      return out;
    }
  }

  /**
   * Adds a new Node to the graph for the given object.
   * @param object represents a object for the graph
   */
  public Node addNode(Object object) {
    // create a new node
    Node newNode = new Node(object);

    // add or reuse node to the graph
    if (d_nodes.containsKey(newNode.d_name)) {
      // An existing node keeps the object it was first created with, and the new object is
      // dropped.
      newNode = (Node) d_nodes.get(newNode.d_name);
    } 
    else {
      d_nodes.put(newNode.d_name, newNode);
    }
    // return node
    return newNode;
  }

  // exception for graph errors
  public static class GraphException extends RuntimeException {
    GraphException() {
      super();
    }
    GraphException(String s) {
      super(s);
    }
  }
             
  /**
   * Performs a topological sort of the graph and adds the nodes in sort order
   * to the given List.
   */
  private void topologicalSort(Node node, List sortList) {
    // mark the node with Grey
    node.d_color = GREY;
    // traverse through targets
    Iterator targets = node.d_targets.iterator();
    // Depth-first visit. A node is prepended only after all its targets, so it comes before them
    // in the list. Grey nodes are skipped, so a cycle gives no error and its order is arbitrary.
    while (targets.hasNext()) {
      Node nextNode = (Node) targets.next();
      if (nextNode.d_color == WHITE) {
        // next node still unvisited
        topologicalSort(nextNode, sortList);
      }
    }
    // add node at the head of the sorted list
    sortList.add(0, node.d_object);
    // mark the node with Black
    node.d_color = BLACK;
  }

  /**
   * Returns a List with the objects sorted in a topological order.
   * @returns a List with sorted objects.
   */
  public List topologicalSort() {
    // node names in descending order
    Map sortMap = new TreeMap(new Comparator() {
        public int compare(Object o1, Object o2) {
          return (((Comparable)o2).compareTo(o1));
        }
      });
    // Keys are the node name strings in descending order, so the result does not depend on HashMap
    // iteration order.
    sortMap.putAll(d_nodes);
    // internal flag for topological sort
    Iterator nodes = sortMap.values().iterator();
    while (nodes.hasNext()) {
      Node curNode = (Node) nodes.next();
      // Colours are reset so that repeated sorts, or a prior isCyclic, do not leave nodes marked.
      curNode.d_color = WHITE;
    }
    // result of the sorting procedure
    List sortList = new LinkedList();
    // process all nodes
    Iterator n2 = sortMap.values().iterator();
    while (n2.hasNext()) {
      Node curNode = (Node) n2.next();
      if (curNode.d_color == WHITE) {
        topologicalSort(curNode, sortList);
      }
    }
    return sortList;
  }

  /**
   * Adds a directed edge from from to to. If one or both nodes do not exist
   * yet in the graph then nodes with the given objects will be automatically
   * created and added to the graph.
   * @param from indicates the edge from this object in the graph
   * @param to indicates the edge to this object int the graph
   */
  public void addDirectedEdge(Object from, Object to) {
    // add from and to nodes to the graph
    Node fromNode = addNode(from);
    Node toNode = addNode(to);
    // add directed edge between from and to node
    fromNode.addTarget(toNode);
  }

  /**
   * Here BLACK marks nodes on the current path, and nodes go back to WHITE on exit. A node
   * reachable by several paths is explored again for each path.
   */
  private boolean isCyclic(Node node) {
    boolean cyclic = false;
    // mark the node into black
    node.d_color = BLACK;
    // test node targets
    Iterator targets = node.d_targets.iterator();
    while (targets.hasNext() && !cyclic) {
      Node nextNode = (Node) targets.next();
      // A black target is on the current path, so the edge closes a cycle; a self edge counts as
      // one.
      if (nextNode.d_color == BLACK) {
        // target already in path : cycle detected
        return true;
      }
      else {
        cyclic = isCyclic(nextNode);
      }
    }
    // mark the node into white
    node.d_color = WHITE;
    return cyclic;
  }

  /**
   * @return true if there is cycle in the graph, false otherwise.
   */
  public boolean isCyclic() {
    // mark all nodes into white
    Iterator nodes = d_nodes.values().iterator();
    // An earlier early return leaves nodes black, so every node is reset first.
    while (nodes.hasNext()) {
      Node curNode = (Node) nodes.next();
      curNode.d_color = WHITE;
    }
    // check if there is a cycle in the graph
    boolean cyclic = false;
    nodes = d_nodes.values().iterator();
    while (nodes.hasNext() && !cyclic) {
      Node curNode = (Node) nodes.next();
      cyclic = isCyclic(curNode);
    }
    return cyclic;
  }

  /**
   * Describe the graph in terms of nodes and paths.
   * @returns a text representation of the graph
   */
  public String toString() {
    return "nodes:"+ d_nodes.toString();
  }
}
