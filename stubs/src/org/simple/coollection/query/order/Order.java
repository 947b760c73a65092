// Stand-in for the Coollection library, which no registry serves (see README).
package org.simple.coollection.query.order;

/** Sort direction for Coollection.orderBy. */
public enum Order {
    ASC, DESC
}
