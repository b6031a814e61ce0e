/*
 * Declares an empty class with no members or behavior.
 */
package com.veltetor.homepages.gametop

class GameTopStub {
}
