/*
 * Exposes one rule set's access condition for management, taking it from either the user-access or
 * the general-access rule list. Both methods find the rule set by index and choose the list by the
 * flag, and only the first rule in that list holds the condition.
 */
package com.jp.protection.priv.pro.lserver.mx;

import com.jp.protection.priv.pro.lserver.LicensingServer;

import dev.util.rule.ComplexCondition;
import dev.util.rule.ConditionRule;
import dev.util.rule.Rule;
import dev.util.rule.RuleSet;

import java.util.List;

public class AccessListMgr implements AccessListMgrMBean
{
	protected LicensingServer fLicensingServer;
	
	public AccessListMgr(LicensingServer licensingServer)
	{
		fLicensingServer = licensingServer;
	}

	
	public ComplexCondition getCondition(int index, boolean accessByUser)
	{
		RuleSet ruleSet = fLicensingServer.getRuleSets().getRuleSet(index);
		List rules;
		
		if (accessByUser)
			rules = ruleSet.getUserAccess().getRules();
		else
			rules = ruleSet.getGeneralAccess().getRules();

		// An empty list returns a new ComplexCondition(false) rather than null, and the list stays
		// empty.
		if (!rules.isEmpty())
		{
			Rule rule = (Rule)rules.get(0);
			return (ComplexCondition)rule.getCondition();
		}
		else
			return new ComplexCondition(false);
	}

	
	public void updateCondition(ComplexCondition condition, int index, boolean accessByUser)
	{
		RuleSet ruleSet = fLicensingServer.getRuleSets().getRuleSet(index);
		List rules;
		
		if (accessByUser)
			rules = ruleSet.getUserAccess().getRules();
		else
			rules = ruleSet.getGeneralAccess().getRules();

		Rule rule;
		// The first update on an empty list adds a ConditionRule, so later reads find it at
		// position 0.
		if (rules.isEmpty())
		{
			rule = new ConditionRule();
			rules.add(rule);
		}
		else
			rule = (Rule)rules.get(0);
		rule.setCondition(condition);
		
		// Runs only after the condition is set, so the server sees the rule set with its new
		// content.
		fLicensingServer.getRuleSets().updateRuleSet(index);
	}
}
