package com.zentatix.lib;

import com.zentatix.lib.enums.ETCRuleTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * class that handles a TCRule object. It represents a rule as defined on the tag management interface:
 * it can be a condition (equal, contains, ...) on a key-value or it can be a sampling rule.
 *
 * It comprises a set a Condition operations and a rule type.
 */

public class TCRule implements Serializable {
    /**
     * Public and mutable, and filled through addOperation after construction. Each check method
     * below expects a specific number of operations and possible values. Any other shape is logged
     * at level 5 and counts as no match.
     */
    final public List<TCConditionOperation> operations;
    final ETCRuleTypes ruleType;

    /**
     * Constructor of the TCRule class
     * @param ruleType Type of the rule (for instance, 'equal', 'contains', 'sampling', ...)
     */
    public TCRule(ETCRuleTypes ruleType) {
        this.ruleType = ruleType;
        this.operations = new ArrayList<>();
    }

    /**
     * Returns a copy of the current object. The operations themselves are shared.
     *
     * @return The TCRule copied
     */
    public TCRule copyTCRule() {
        // The copy gets its own list but holds the same TCConditionOperation objects. Changing an
        // operation's fields shows through both rules; adding or removing operations does not.
        TCRule rule = new TCRule(this.ruleType);
        for (TCConditionOperation operation : this.operations ) {
            rule.addOperation(operation);
        }
        return rule;
    }

    /**
     * Setter that adds a TCConditionOperation to a rule
     *
     * @param op TCConditionOperation that needs to be added to the operation list
     */
    public void addOperation(TCConditionOperation op) {
        this.operations.add(op);
    }

    /**
     * Getter for the ruleType attribute
     *
     * @return The ruleType attribute
     */
    public ETCRuleTypes getRuleType() {
        return this.ruleType;
    }

    /**
     * Main function that evaluates the rule. It analyses the rule type to apply the correct check.
     * Sampling and unknown rules never match.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that reflects the result of the rules (equal, empty, sampling, ...)
     */
    public Boolean match(TCDynamicResolver resolver) {
        Boolean value = false;

        // A null ruleType makes this switch throw NullPointerException.
        switch (ruleType) {
            case ORMULTIPLE:
                value = checkOrMultipleCondition(resolver);
                break;
            case ANDMULTIPLE:
                value = checkAndMultipleCondition(resolver);
                break;
            case NORMULTIPLE:
                value = checkNorMultipleCondition(resolver);
                break;
            case NANDMULTIPLE:
                value = checkNandMultipleCondition(resolver);
                break;
            case OR:
                value = checkOrCondition(resolver);
                break;
            case NOR:
                value = checkNorCondition(resolver);
                break;
            case NAND:
                value = checkNandCondition(resolver);
                break;
            case CONTAINS:
                value = checkContainsCondition(resolver);
                break;
            case DOESNTCONTAIN:
                value = checkDoesntContainCondition(resolver);
                break;
            case EQUAL:
                value = checkEqualCondition(resolver);
                break;
            case NOTEQUAL:
                value = checkNotEqualCondition(resolver);
                break;
            case EXISTS:
                value = checkExistsCondition(resolver);
                break;
            case GREATERTHAN:
                value = checkGreaterThanCondition(resolver);
                break;
            case NOTGREATERTHAN:
                value = checkNotGreaterThanCondition(resolver);
                break;
            case LESSTHAN:
                value = checkLessThanCondition(resolver);
                break;
            case NOTLESSTHAN:
                value = checkNotLessThanCondition(resolver);
                break;
            case ISEMPTY:
                value = checkIsEmptyCondition(resolver);
                break;
            // SAMPLING, and any type without a case including UNKNOWN, always yields false through
            // match.
            case SAMPLING:
                value = false;
                break;
            default:
                value = false;
                break;
        }

        return value;
    }

    /**
     * Function that performs a rule based on an equal condition. Specific checks are also done.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if the condition is satisfied (ie the two strings are equal).
     */
    Boolean checkEqualCondition(TCDynamicResolver resolver) {
        // Valid only with exactly one operation holding exactly one possible value. The comparison
        // is exact and case-sensitive, and a null resolved value gives false.
        if (operations.size() != 1 || (operations.get(0).possibleValues.size() != 1)) {
            TCLogger.getInstance().logMessage("Error in checkEqualCondition: the operation is invalid", 5);
            return false;
        }

        TCConditionOperation operation = operations.get(0);

        String value = resolver.replaceKnownValues(operation.testAgainst);
        return (operation.possibleValues.get(0)).equals(value);
    }

    /**
     * Function that performs a rule based on a "OR multiple" condition. Returns true if at least
     * one possible value of one of the operations matches its key.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if one of the conditions is satisfied.
     */
    Boolean checkOrMultipleCondition(TCDynamicResolver resolver) {

        // No operations, or operations with empty possibleValues, give false. Each key is resolved
        // once and compared against all of its values. The first match ends the search, so later
        // keys are not resolved.
        for (TCConditionOperation operation : operations) {
            String value = resolver.replaceKnownValues(operation.testAgainst);
            for (String testValue : operation.possibleValues) {
                if (testValue.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Function that performs a rule based on a "NOR multiple" condition. Returns the opposite
     * of the OR condition.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if none of the conditions is satisfied.
     */
    Boolean checkNorMultipleCondition(TCDynamicResolver resolver) {
        // With no operations this returns true, because the OR over nothing is false.
        return !(checkOrMultipleCondition(resolver));
    }

    /**
     * Function that performs a rule based on a "AND multiple" condition. Returns true if all
     * the conditions are satisfied.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if all the conditions are satisfied.
     */
    Boolean checkAndMultipleCondition(TCDynamicResolver resolver) {
        Boolean value = true;

        // With no operations the result is true. Unlike the OR form, each operation must carry
        // exactly one value. One malformed operation makes the whole rule false, and therefore
        // makes NANDMULTIPLE true.
        for (TCConditionOperation operation : operations) {
            if (operation.possibleValues.size() != 1) {
                TCLogger.getInstance().logMessage("Error in checkAndMultipleCondition: the operation is invalid", 5);
                return false;
            }

            String testValue = resolver.replaceKnownValues(operation.testAgainst);
            String refValue = operation.possibleValues.get(0);

            // getting the corresponding boolean for this operation
            Boolean currentValue = (refValue.equals(testValue));
            // Non-short-circuit AND: every operation is still resolved after a mismatch, so a
            // malformed operation further down still forces false.
            value &= currentValue;
        }
        return value;
    }

    /**
     * Function that performs a rule based on a "NAND multiple" condition. Returns the opposite
     * of the AND condition.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if not all of the conditions are satisfied.
     */
    Boolean checkNandMultipleCondition(TCDynamicResolver resolver) {
        return !(checkAndMultipleCondition(resolver));
    }

    /**
     * Function that performs a rule based on an "OR" condition. Returns true if at least one
     * of the possible values matches.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if one of the conditions is satisfied.
     */
    Boolean checkOrCondition(TCDynamicResolver resolver) {
        // Exactly one operation with any number of values; an empty value list never matches.
        if (operations.size() != 1) {
            TCLogger.getInstance().logMessage("Error in checkOrCondition: the operation is invalid", 5);
            return false;
        }

        TCConditionOperation operation = operations.get(0);

        String value = resolver.replaceKnownValues(operation.testAgainst);

        for (String ope : operation.possibleValues) {
            if (ope.equals(value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Function that performs a rule based on a "NOR" condition. Returns the opposite
     * of the OR condition.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if none of the conditions is satisfied.
     */
    Boolean checkNorCondition(TCDynamicResolver resolver) {
        // Repeats the shape check so a malformed rule yields false. Without it, the negation below
        // would turn checkOrCondition's error result into true.
        if (operations.size() != 1) {
            TCLogger.getInstance().logMessage("Error in checkNorCondition: the operation is invalid", 5);
            return false;
        }

        return !checkOrCondition(resolver);
    }

    /**
     * Function that performs a rule based on a "NOT equal" condition. Returns
     * the opposite of the Equal condition.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if the two strings are different.
     */
    Boolean checkNotEqualCondition(TCDynamicResolver resolver) {
        // Uses its own guard rather than negating checkEqualCondition, so that a malformed rule
        // gives false instead of true.
        if (operations.size() != 1 || (operations.get(0).possibleValues.size() != 1)) {
            TCLogger.getInstance().logMessage("Error in checkNotEqualCondition: the operation is invalid", 5);
            return false;
        }

        TCConditionOperation operation = operations.get(0);

        String value = resolver.replaceKnownValues(operation.testAgainst);

        return !(operation.possibleValues.get(0)).equals(value);
    }

    /**
     * Function that performs a rule based on a "NOT AND" condition. Returns
     * the opposite of the OR condition.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if none of the possible values matches.
     */
    Boolean checkNandCondition(TCDynamicResolver resolver) {
        // For a well-formed rule this gives the same result as checkNorCondition: true only when
        // no possible value equals the resolved key. An empty value list gives true.
        if (operations.size() != 1) {
            TCLogger.getInstance().logMessage("Error in checkNandCondition: the operation is invalid", 5);
            return false;
        }

        TCConditionOperation operation = operations.get(0);

        String value = resolver.replaceKnownValues(operation.testAgainst);
        for (String ope : operation.possibleValues) {
            if (ope.equals(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Function that performs a rule based on a "contains" condition. Checks if a key contains
     * a specified value.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if the key contains the specified value.
     */
    Boolean checkContainsCondition(TCDynamicResolver resolver) {
        // Case-sensitive substring test of the resolved key against the single possible value.
        if (operations.size() != 1 || (operations.get(0).possibleValues.size() != 1)) {
            TCLogger.getInstance().logMessage("Error in checkContainsCondition: the operation is invalid", 5);
            return false;
        }

        TCConditionOperation operation = operations.get(0);

        String value = resolver.replaceKnownValues(operation.testAgainst);

        return value.contains(operation.possibleValues.get(0));
    }

    /**
     * Function that performs a rule based on a "contains" condition. Checks if a key does not contain
     * a specified value.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if the key does not contain the specified value.
     */
    Boolean checkDoesntContainCondition(TCDynamicResolver resolver) {
        // Guard repeated so that a malformed rule returns false rather than the negation of the
        // error result.
        if (operations.size() != 1 || (operations.get(0).possibleValues.size() != 1)) {
            TCLogger.getInstance().logMessage("Error in checkDoesntContainsCondition: the operation is invalid", 5);
            return false;
        }
        return !checkContainsCondition(resolver);
    }

    /**
     * Function that performs a rule based on a "EXISTS" condition. Checks if a key exist.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if the key exists.
     */
    Boolean checkExistsCondition(TCDynamicResolver resolver) {
        // Looks up the raw testAgainst key without resolving it. possibleValues are ignored and
        // may be empty.
        if (operations.size() != 1) {
            TCLogger.getInstance().logMessage("Error in checkExistsCondition: the operation is invalid", 5);
            return false;
        }

        return resolver.isKnown(operations.get(0).testAgainst);
    }

    /**
     * Function that performs a rule based on a "Greater than" condition. Compares value of
     * the key to the referenced value.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if the test value is greater than the reference value.
     */
    Boolean checkGreaterThanCondition(TCDynamicResolver resolver) {
        if (operations.size() != 1 || operations.get(0).possibleValues.size() != 1) {
            TCLogger.getInstance().logMessage("Error in checkGreaterThanCondition: the operation is invalid", 5);
            return false;
        }

        TCConditionOperation operation = operations.get(0);

        // The reference value sits on the left, so this is true when the resolved key exceeds it.
        // For example, reference "10" and key value "12.5" give true.
        String value = resolver.replaceKnownValues(operation.testAgainst);
        String testedValue = operation.possibleValues.get(0);
        // Both sides are parsed as float; unparseable or null text is caught, logged at level 7
        // and counts as no match. Float precision can merge large integers: "16777217" parses to
        // the same value as "16777216", so neither is greater.
        try {
            return (Float.valueOf(testedValue) < Float.valueOf(value));
        } catch (Exception e) {
            TCLogger.getInstance().logMessage("Exception raised in checkGreaterThanCondition: " + e, 7);
        }
        return false;
    }

    /**
     * Function that performs a rule based on a "NOT Greater than" condition. Compares value of
     * the key to the referenced value. Is the opposite of the "greater than" condition.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if the test value is not greater than the reference value.
     */
    Boolean checkNotGreaterThanCondition(TCDynamicResolver resolver) {
        if (operations.size() != 1 || (operations.get(0).possibleValues.size() != 1)) {
            TCLogger.getInstance().logMessage("Error in checkNotGreaterThanCondition: the operation is invalid", 5);
            return false;
        }

        // A non-numeric key makes checkGreaterThanCondition false, so this returns true for it.
        // Equal values also return true.
        return !(checkGreaterThanCondition(resolver));
    }

    /**
     * Function that performs a rule based on a "Less than" condition. Compares value of
     * the key to the referenced value.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if the test value is less than the reference value.
     */
    Boolean checkLessThanCondition(TCDynamicResolver resolver) {
        if (operations.size() != 1 || operations.get(0).possibleValues.size() != 1) {
            TCLogger.getInstance().logMessage("Error in checkLessThanCondition: the operation is invalid", 5);
            return false;
        }

        TCConditionOperation operation = operations.get(0);

        String value = resolver.replaceKnownValues(operation.testAgainst);
        String testedValue = operation.possibleValues.get(0);
        try {
            // True when the resolved key is below the reference: reference "5" and key value "3"
            // give true. Parse failures count as no match, as in checkGreaterThanCondition.
            return (Float.valueOf(testedValue) > Float.valueOf(value));
        } catch (Exception e) {
            TCLogger.getInstance().logMessage("Exception raised in checkLessThanCondition: " + e, 7);
        }
        return false;
    }

    /**
     * Function that performs a rule based on a "NOT less than" condition. Compares value of
     * the key to the referenced value. Is the opposite of the "less than" condition.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if the test value is not less than the reference value.
     */
    Boolean checkNotLessThanCondition(TCDynamicResolver resolver) {
        if (operations.size() != 1 || operations.get(0).possibleValues.size() != 1) {
            TCLogger.getInstance().logMessage("Error in checkNotLessThanCondition: the operation is invalid", 5);
            return false;
        }

        // As with NOTGREATERTHAN, a non-numeric key or equal values give true.
        return !(checkLessThanCondition(resolver));
    }

    /**
     * Function that performs a rule based on a "is empty" condition. Checks if the value of the key
     * is empty or not.
     *
     * @param resolver TCDynamicResolver object that embeds the dynamic values
     *
     * @return Boolean that is true if the test value is empty.
     */
    Boolean checkIsEmptyCondition(TCDynamicResolver resolver) {
        // Possible values are ignored and only the resolved key is tested, but exactly one
        // operation is still required.
        if (operations.size() != 1) {
            TCLogger.getInstance().logMessage("Error in checkIsEmptyCondition: the operation is invalid", 5);
            return false;
        }
        TCConditionOperation operation = operations.get(0);

        String testValue = resolver.replaceKnownValues(operation.testAgainst);
        return testValue.isEmpty();
    }

    /**
     * Function that returns the operator symbol of the rule type. Is used for Debug purposes.
     *
     * @return String representing the operator
     */
    private String getOperator() {
        // Debug symbol only, with no effect on evaluation. UNKNOWN and any type not listed map to
        // the empty string.
        return
                (ruleType == ETCRuleTypes.EQUAL) ? "=" :
                        ((ruleType == ETCRuleTypes.NOTEQUAL) ? "!=" :
                                ((ruleType == ETCRuleTypes.OR) ? "|" :
                                        ((ruleType == ETCRuleTypes.NOR) ? "!|" :
                                                ((ruleType == ETCRuleTypes.NAND) ? "!&" :
                                                        ((ruleType == ETCRuleTypes.ORMULTIPLE) ? "||" :
                                                                ((ruleType == ETCRuleTypes.NORMULTIPLE) ? "!||" :
                                                                        ((ruleType == ETCRuleTypes.ANDMULTIPLE) ? "&&" :
                                                                                ((ruleType == ETCRuleTypes.NANDMULTIPLE) ? "!&&" :
                                                                                        ((ruleType == ETCRuleTypes.CONTAINS) ? "*?" :
                                                                                                ((ruleType == ETCRuleTypes.DOESNTCONTAIN) ? "*!?" :
                                                                                                        ((ruleType == ETCRuleTypes.EXISTS) ? "?" :
                                                                                                                ((ruleType == ETCRuleTypes.GREATERTHAN) ? ">" :
                                                                                                                        ((ruleType == ETCRuleTypes.NOTGREATERTHAN) ? "!>" :
                                                                        ((ruleType == ETCRuleTypes.LESSTHAN) ? "<" :
                                                                                ((ruleType == ETCRuleTypes.NOTLESSTHAN) ? "!<" :
                                                                                        ((ruleType == ETCRuleTypes.ISEMPTY) ? "!" :
                                                                                                ((ruleType == ETCRuleTypes.SAMPLING) ? "sample" :
                                                                                                        ((ruleType == ETCRuleTypes.UNKNOWN) ? "" :
                                                                                                                ""))))))))))))))))));
    }

    /**
     * Function that transforms a rule object into a string. Is used for Debug purposes.
     *
     * @return String representing the rule
     */
    @Override
    public String toString() {
        // For an EQUAL rule on key "#K#" with value "x", the output is a tab, "RULE:", a tab, the
        // type's string form, a tab, then "[#K# = [x ]] ". Each value is followed by a space
        // inside its brackets, and every operation shows the same operator symbol.
        String result = "";

        result += "\tRULE:\t" + ruleType.toString() + "\t";

        for (TCConditionOperation operation : operations) {
            String posVal = "[";
            for (String s : operation.possibleValues) {
                posVal += (s + " ");
            }
            posVal += "]";
            String op = "[" + operation.testAgainst + " " + getOperator() + " " + posVal + "] ";
            result += op;
        }


        return result;
    }
}
