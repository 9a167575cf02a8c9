/*
 * Common serializable base for the entities, fixing their serialVersionUID at 42.
 */
package sollenia.domain.entity;

import java.io.Serializable;

abstract class BaseEntity implements Serializable {
    static final long serialVersionUID = 42L;
}
